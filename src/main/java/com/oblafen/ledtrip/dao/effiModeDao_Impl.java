/*
 * Implements effiModeDao on a RoomDatabase. The constructor prepares one insert, one delete and
 * one update adapter, and each adapter holds its SQL and the binding of an effiMode's id and
 * effitypeName. Each write method wraps its adapter call in its own transaction. The read method
 * maps every cursor row back to a new effiMode. Delete and update find the row by id.
 */
package com.oblafen.ledtrip.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblafen.ledtrip.dbmodel.effiMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class effiModeDao_Impl implements effiModeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<effiMode> __insertionAdapterOfeffiMode;

  private final EntityDeletionOrUpdateAdapter<effiMode> __deletionAdapterOfeffiMode;

  private final EntityDeletionOrUpdateAdapter<effiMode> __updateAdapterOfeffiMode;

  public effiModeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfeffiMode = new EntityInsertionAdapter<effiMode>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) writes NULL instead of an id of 0, which leaves the key to the table. Any
        // other id, such as 5, is written as given, and OR ABORT makes the statement fail on a
        // constraint conflict such as a duplicate id.
        return "INSERT OR ABORT INTO `effiMode` (`id`,`effitypeName`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, effiMode value) {
        stmt.bindLong(1, value.id);
        if (value.effitypeName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.effitypeName);
        }
      }
    };
    this.__deletionAdapterOfeffiMode = new EntityDeletionOrUpdateAdapter<effiMode>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `effiMode` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, effiMode value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfeffiMode = new EntityDeletionOrUpdateAdapter<effiMode>(__db) {
      @Override
      protected String createQuery() {
        // The id is bound both as the new value and in the WHERE clause. An update therefore
        // rewrites the row whose id matches and never moves a row to another id; if no row has
        // that id, nothing changes.
        return "UPDATE OR ABORT `effiMode` SET `id` = ?,`effitypeName` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, effiMode value) {
        stmt.bindLong(1, value.id);
        if (value.effitypeName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.effitypeName);
        }
        stmt.bindLong(3, value.id);
      }
    };
  }

  @Override
  public void inserteffiMode(effiMode mode) {
    __db.assertNotSuspendingTransaction();
    // The commit happens only if setTransactionSuccessful runs. An exception from the adapter
    // skips it, so endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfeffiMode.insert(mode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(effiMode mode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfeffiMode.handle(mode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(effiMode mode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfeffiMode.handle(mode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<effiMode> getalleffitypes() {
    final String _sql = "SELECT * FROM effiMode";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEffitypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "effitypeName");
      // Sizing the list from getCount avoids regrowth. An empty table yields an empty list, not
      // null.
      final List<effiMode> _result = new ArrayList<effiMode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final effiMode _item;
        _item = new effiMode();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfEffitypeName)) {
          _item.effitypeName = null;
        } else {
          _item.effitypeName = _cursor.getString(_cursorIndexOfEffitypeName);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column here maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
