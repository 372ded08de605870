/*
 * Implements wledDeviceDao on a RoomDatabase. The constructor builds three statement adapters
 * whose bind methods copy the sixteen wledDevice fields into SQL parameters: strings as text or
 * NULL, booleans as 1 or 0, integers as longs and Device_rfpower as a double. Delete and update
 * find the row by DeviceHostName, and each write runs in its own transaction. getallwledDevices
 * reverses the same mapping, turning each cursor row into a new wledDevice.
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

import com.oblafen.ledtrip.dbmodel.wledDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class wledDeviceDao_Impl implements wledDeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<wledDevice> __insertionAdapterOfwledDevice;

  private final EntityDeletionOrUpdateAdapter<wledDevice> __deletionAdapterOfwledDevice;

  private final EntityDeletionOrUpdateAdapter<wledDevice> __updateAdapterOfwledDevice;

  public wledDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfwledDevice = new EntityInsertionAdapter<wledDevice>(__db) {
      @Override
      protected String createQuery() {
        // The parameter order must match the bind indices below, from 1 for DeviceHostName to 16
        // for Device_rfpower. Adding a column means changing the column list, the placeholder
        // count and the binds together.
        return "INSERT OR ABORT INTO `wledDevice` (`DeviceHostName`,`DevcieName`,`DeviceHostIP`,`isRuning`,`Device_Brightness`,`Device_Color_red`,`Device_Color_green`,`Device_Color_blue`,`devcie_lednumber`,`Device_EffiType`,`Device_paletype`,`bDevcieSelected`,`Device_workType`,`DeviceTripType`,`Device_poweron`,`Device_rfpower`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, wledDevice value) {
        // A null string field is stored as SQL NULL, so the column reads back as null in
        // getallwledDevices.
        if (value.DeviceHostName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.DeviceHostName);
        }
        if (value.DevcieName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.DevcieName);
        }
        if (value.DeviceHostIP == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.DeviceHostIP);
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0, and the read side
        // restores them with a != 0 test.
        _tmp = value.isRuning ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.Device_Brightness);
        stmt.bindLong(6, value.Device_Color_red);
        stmt.bindLong(7, value.Device_Color_green);
        stmt.bindLong(8, value.Device_Color_blue);
        stmt.bindLong(9, value.devcie_lednumber);
        stmt.bindLong(10, value.Device_EffiType);
        stmt.bindLong(11, value.Device_paletype);
        final int _tmp_1;
        _tmp_1 = value.bDevcieSelected ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.Device_workType);
        stmt.bindLong(14, value.DeviceTripType);
        final int _tmp_2;
        _tmp_2 = value.Device_poweron ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        // Device_rfpower is the one floating-point column; it is bound with bindDouble and read
        // with getDouble.
        stmt.bindDouble(16, value.Device_rfpower);
      }
    };
    this.__deletionAdapterOfwledDevice = new EntityDeletionOrUpdateAdapter<wledDevice>(__db) {
      @Override
      protected String createQuery() {
        // Only the host name identifies the row to delete. A device whose DeviceHostName is null
        // binds NULL, and because NULL = NULL is not true in SQL, no row is deleted.
        return "DELETE FROM `wledDevice` WHERE `DeviceHostName` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, wledDevice value) {
        if (value.DeviceHostName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.DeviceHostName);
        }
      }
    };
    this.__updateAdapterOfwledDevice = new EntityDeletionOrUpdateAdapter<wledDevice>(__db) {
      @Override
      protected String createQuery() {
        // The WHERE parameter is the same DeviceHostName as the SET value. An update can therefore
        // change every other field of the row with that host name but cannot rename it: a changed
        // host name looks for a row under the new name and, if none exists, updates nothing.
        return "UPDATE OR ABORT `wledDevice` SET `DeviceHostName` = ?,`DevcieName` = ?,`DeviceHostIP` = ?,`isRuning` = ?,`Device_Brightness` = ?,`Device_Color_red` = ?,`Device_Color_green` = ?,`Device_Color_blue` = ?,`devcie_lednumber` = ?,`Device_EffiType` = ?,`Device_paletype` = ?,`bDevcieSelected` = ?,`Device_workType` = ?,`DeviceTripType` = ?,`Device_poweron` = ?,`Device_rfpower` = ? WHERE `DeviceHostName` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, wledDevice value) {
        if (value.DeviceHostName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.DeviceHostName);
        }
        if (value.DevcieName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.DevcieName);
        }
        if (value.DeviceHostIP == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.DeviceHostIP);
        }
        final int _tmp;
        _tmp = value.isRuning ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.Device_Brightness);
        stmt.bindLong(6, value.Device_Color_red);
        stmt.bindLong(7, value.Device_Color_green);
        stmt.bindLong(8, value.Device_Color_blue);
        stmt.bindLong(9, value.devcie_lednumber);
        stmt.bindLong(10, value.Device_EffiType);
        stmt.bindLong(11, value.Device_paletype);
        final int _tmp_1;
        _tmp_1 = value.bDevcieSelected ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.Device_workType);
        stmt.bindLong(14, value.DeviceTripType);
        final int _tmp_2;
        _tmp_2 = value.Device_poweron ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        stmt.bindDouble(16, value.Device_rfpower);
        // Parameter 17 feeds the WHERE clause, so a null host name matches no row, as with delete.
        if (value.DeviceHostName == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.DeviceHostName);
        }
      }
    };
  }

  @Override
  public void inserwledDevice(wledDevice device) {
    // Every write here follows the same transaction pattern: assert that no suspending transaction
    // is active, begin, run the adapter, mark success, and end in finally. A failure inside insert
    // therefore rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfwledDevice.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(wledDevice device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is not returned, so a delete that matches nothing
      // completes without any signal to the caller.
      __deletionAdapterOfwledDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(wledDevice device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An update whose host name matches no row finishes without error and writes nothing.
      __updateAdapterOfwledDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<wledDevice> getallwledDevices() {
    final String _sql = "SELECT * FROM wledDevice";
    // The query takes no arguments, so the statement is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument skips copying the cursor, and the null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws if any of
      // the sixteen columns is missing from the result.
      final int _cursorIndexOfDeviceHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceHostName");
      final int _cursorIndexOfDevcieName = CursorUtil.getColumnIndexOrThrow(_cursor, "DevcieName");
      final int _cursorIndexOfDeviceHostIP = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceHostIP");
      final int _cursorIndexOfIsRuning = CursorUtil.getColumnIndexOrThrow(_cursor, "isRuning");
      final int _cursorIndexOfDeviceBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "Device_Brightness");
      final int _cursorIndexOfDeviceColorRed = CursorUtil.getColumnIndexOrThrow(_cursor, "Device_Color_red");
      final int _cursorIndexOfDeviceColorGreen = CursorUtil.getColumnIndexOrThrow(_cursor, "Device_Color_green");
      final int _cursorIndexOfDeviceColorBlue = CursorUtil.getColumnIndexOrThrow(_cursor, "Device_Color_blue");
      final int _cursorIndexOfDevcieLednumber = CursorUtil.getColumnIndexOrThrow(_cursor, "devcie_lednumber");
      final int _cursorIndexOfDeviceEffiType = CursorUtil.getColumnIndexOrThrow(_cursor, "Device_EffiType");
      final int _cursorIndexOfDevicePaletype = CursorUtil.getColumnIndexOrThrow(_cursor, "Device_paletype");
      final int _cursorIndexOfBDevcieSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "bDevcieSelected");
      final int _cursorIndexOfDeviceWorkType = CursorUtil.getColumnIndexOrThrow(_cursor, "Device_workType");
      final int _cursorIndexOfDeviceTripType = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceTripType");
      final int _cursorIndexOfDevicePoweron = CursorUtil.getColumnIndexOrThrow(_cursor, "Device_poweron");
      final int _cursorIndexOfDeviceRfpower = CursorUtil.getColumnIndexOrThrow(_cursor, "Device_rfpower");
      // Capacity comes from the row count, so a table with 3 rows builds a list sized for 3, and
      // an empty table returns an empty list.
      final List<wledDevice> _result = new ArrayList<wledDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final wledDevice _item;
        _item = new wledDevice();
        // Nullable string columns are checked with isNull first, so a stored NULL stays null in
        // the entity instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfDeviceHostName)) {
          _item.DeviceHostName = null;
        } else {
          _item.DeviceHostName = _cursor.getString(_cursorIndexOfDeviceHostName);
        }
        if (_cursor.isNull(_cursorIndexOfDevcieName)) {
          _item.DevcieName = null;
        } else {
          _item.DevcieName = _cursor.getString(_cursorIndexOfDevcieName);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceHostIP)) {
          _item.DeviceHostIP = null;
        } else {
          _item.DeviceHostIP = _cursor.getString(_cursorIndexOfDeviceHostIP);
        }
        final int _tmp;
        // Any nonzero stored value reads as true: 1 and 2 both give true, while 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsRuning);
        _item.isRuning = _tmp != 0;
        // Integer columns are read with getInt; under SQLite cursor rules, a NULL in one of them
        // reads back as 0.
        _item.Device_Brightness = _cursor.getInt(_cursorIndexOfDeviceBrightness);
        _item.Device_Color_red = _cursor.getInt(_cursorIndexOfDeviceColorRed);
        _item.Device_Color_green = _cursor.getInt(_cursorIndexOfDeviceColorGreen);
        _item.Device_Color_blue = _cursor.getInt(_cursorIndexOfDeviceColorBlue);
        _item.devcie_lednumber = _cursor.getInt(_cursorIndexOfDevcieLednumber);
        _item.Device_EffiType = _cursor.getInt(_cursorIndexOfDeviceEffiType);
        _item.Device_paletype = _cursor.getInt(_cursorIndexOfDevicePaletype);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBDevcieSelected);
        _item.bDevcieSelected = _tmp_1 != 0;
        _item.Device_workType = _cursor.getInt(_cursorIndexOfDeviceWorkType);
        _item.DeviceTripType = _cursor.getInt(_cursorIndexOfDeviceTripType);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDevicePoweron);
        _item.Device_poweron = _tmp_2 != 0;
        _item.Device_rfpower = _cursor.getDouble(_cursorIndexOfDeviceRfpower);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees them even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // An empty list tells Room that this DAO relies on no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
