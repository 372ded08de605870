/*
 * Implements oblafenDatabase on top of SQLite: it builds the open helper, hands out the two DAOs
 * and clears both tables. The helper's callback creates the wledDevice and effiMode tables on a
 * first open and checks their live schema against the expected columns on later opens. On each
 * open it records the connection and starts the invalidation tracker over the same two tables. DAO
 * instances are made on first request and shared after that, guarded by volatile fields and a lock
 * on this database object.
 */
package com.oblafen.ledtrip.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.oblafen.ledtrip.dao.effiModeDao;
import com.oblafen.ledtrip.dao.effiModeDao_Impl;
import com.oblafen.ledtrip.dao.wledDeviceDao;
import com.oblafen.ledtrip.dao.wledDeviceDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class oblafenDatabase_Impl extends oblafenDatabase {
  // Stays null until the first wledDeviceDao() call. It is volatile so the unlocked read in the
  // getter sees a fully built instance.
  private volatile wledDeviceDao _wledDeviceDao;

  private volatile effiModeDao _effiModeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 is the schema version, matching version = 1 on oblafenDatabase. The two strings after
    // the delegate are identity hashes, and the first must equal the one written into
    // room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Column names and types follow wledDeviceDao_Impl: strings are nullable TEXT (the DAO has
        // bindNull branches), int and boolean are INTEGER NOT NULL, the double is REAL NOT NULL.
        // The text primary key is declared NOT NULL, so a device without a host name is refused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wledDevice` (`DeviceHostName` TEXT NOT NULL, `DevcieName` TEXT, `DeviceHostIP` TEXT, `isRuning` INTEGER NOT NULL, `Device_Brightness` INTEGER NOT NULL, `Device_Color_red` INTEGER NOT NULL, `Device_Color_green` INTEGER NOT NULL, `Device_Color_blue` INTEGER NOT NULL, `devcie_lednumber` INTEGER NOT NULL, `Device_EffiType` INTEGER NOT NULL, `Device_paletype` INTEGER NOT NULL, `bDevcieSelected` INTEGER NOT NULL, `Device_workType` INTEGER NOT NULL, `DeviceTripType` INTEGER NOT NULL, `Device_poweron` INTEGER NOT NULL, `Device_rfpower` REAL NOT NULL, PRIMARY KEY(`DeviceHostName`))");
        // The insert binds nullif(?, 0), so id 0 lets SQLite assign the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `effiMode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `effitypeName` TEXT)");
        // room_master_table keeps one row, id 42, holding the identity hash. INSERT OR REPLACE
        // overwrites that row instead of adding a second one. On later opens the stored hash is
        // compared with the one passed to RoomOpenHelper to detect a changed schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '887cfd2fdbd02cf95cb75700b4bb38c3')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs on a destructive migration. Both tables are dropped before callbacks hear of it, so
        // onDestructiveMigration sees an empty schema.
        db.execSQL("DROP TABLE IF EXISTS `wledDevice`");
        db.execSQL("DROP TABLE IF EXISTS `effiMode`");
        // mCallbacks is null when no callback was registered on the builder, so each callback loop
        // checks for null first.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised, because the tracker works on this
        // connection. Callbacks then run last, with tracking already in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each Column gives name, SQL type, NOT NULL flag, primary-key position (1 for the key, 0
        // otherwise) and default (none). TableInfo.read fetches the same facts from the file. Any
        // difference fails validation; for example, a file where DevcieName is NOT NULL would not
        // match.
        final HashMap<String, TableInfo.Column> _columnsWledDevice = new HashMap<String, TableInfo.Column>(16);
        _columnsWledDevice.put("DeviceHostName", new TableInfo.Column("DeviceHostName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("DevcieName", new TableInfo.Column("DevcieName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("DeviceHostIP", new TableInfo.Column("DeviceHostIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("isRuning", new TableInfo.Column("isRuning", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("Device_Brightness", new TableInfo.Column("Device_Brightness", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("Device_Color_red", new TableInfo.Column("Device_Color_red", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("Device_Color_green", new TableInfo.Column("Device_Color_green", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("Device_Color_blue", new TableInfo.Column("Device_Color_blue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("devcie_lednumber", new TableInfo.Column("devcie_lednumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("Device_EffiType", new TableInfo.Column("Device_EffiType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("Device_paletype", new TableInfo.Column("Device_paletype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("bDevcieSelected", new TableInfo.Column("bDevcieSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("Device_workType", new TableInfo.Column("Device_workType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("DeviceTripType", new TableInfo.Column("DeviceTripType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("Device_poweron", new TableInfo.Column("Device_poweron", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWledDevice.put("Device_rfpower", new TableInfo.Column("Device_rfpower", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWledDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWledDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWledDevice = new TableInfo("wledDevice", _columnsWledDevice, _foreignKeysWledDevice, _indicesWledDevice);
        final TableInfo _existingWledDevice = TableInfo.read(db, "wledDevice");
        // On a mismatch, the returned message shows the expected and found tables side by side,
        // and the open is refused. effiMode is not checked once wledDevice fails.
        if (!_infoWledDevice.equals(_existingWledDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "wledDevice(com.oblafen.ledtrip.dbmodel.wledDevice).\n"
                  + " Expected:\n" + _infoWledDevice + "\n"
                  + " Found:\n" + _existingWledDevice);
        }
        // id is NOT NULL at key position 1 even though the insert may pass null for it. That works
        // because an INTEGER PRIMARY KEY takes a generated rowid.
        final HashMap<String, TableInfo.Column> _columnsEffiMode = new HashMap<String, TableInfo.Column>(2);
        _columnsEffiMode.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffiMode.put("effitypeName", new TableInfo.Column("effitypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEffiMode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEffiMode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEffiMode = new TableInfo("effiMode", _columnsEffiMode, _foreignKeysEffiMode, _indicesEffiMode);
        final TableInfo _existingEffiMode = TableInfo.read(db, "effiMode");
        if (!_infoEffiMode.equals(_existingEffiMode)) {
          return new RoomOpenHelper.ValidationResult(false, "effiMode(com.oblafen.ledtrip.dbmodel.effiMode).\n"
                  + " Expected:\n" + _infoEffiMode + "\n"
                  + " Found:\n" + _existingEffiMode);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "887cfd2fdbd02cf95cb75700b4bb38c3", "1d92f8d606d39939fd7d8b77a2a036a1");
    // The file name and the helper factory both come from the builder's configuration, so a null
    // name there gives whatever database that factory opens for no name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are watched. There are no full-text shadow tables or views, so both
    // maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wledDevice","effiMode");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wledDevice`");
      _db.execSQL("DELETE FROM `effiMode`");
      super.setTransactionSuccessful();
    } finally {
      // Even when a DELETE throws, the transaction still ends here, then the WAL checkpoint and
      // the VACUUM attempt follow before the exception propagates. The checkpoint moves WAL pages
      // into the main file so VACUUM can shrink it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction is still
      // open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO class is mapped to the converter classes its implementation reports needing, so
    // they can be checked when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(wledDeviceDao.class, wledDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(effiModeDao.class, effiModeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below stay empty. A version change
    // then needs a migration supplied on the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public wledDeviceDao wledDeviceDao() {
    // Fast path: once the DAO exists, it is returned without taking the lock.
    if (_wledDeviceDao != null) {
      return _wledDeviceDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check still
        // create only one instance. The lock is this database object, also used by effiModeDao().
        if(_wledDeviceDao == null) {
          _wledDeviceDao = new wledDeviceDao_Impl(this);
        }
        return _wledDeviceDao;
      }
    }
  }

  @Override
  public effiModeDao effiModeDao() {
    // Same double-checked pattern as wledDeviceDao(), on its own volatile field.
    if (_effiModeDao != null) {
      return _effiModeDao;
    } else {
      synchronized(this) {
        if(_effiModeDao == null) {
          _effiModeDao = new effiModeDao_Impl(this);
        }
        return _effiModeDao;
      }
    }
  }
}
