package com.oblafen.ledtrip.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.oblafen.ledtrip.dao.effiModeDao;
import com.oblafen.ledtrip.dao.wledDeviceDao;
import com.oblafen.ledtrip.dbmodel.effiMode;
import com.oblafen.ledtrip.dbmodel.wledDevice;

/**
 * The app's Room database ("oblafen-database"): the stored devices and the effect types.
 * Room.databaseBuilder instantiates oblafenDatabase_Impl, found by name in this package.
 */
@Database(entities = {wledDevice.class, effiMode.class}, version = 1, exportSchema = false)
public abstract class oblafenDatabase extends RoomDatabase {
    public abstract wledDeviceDao wledDeviceDao();

    public abstract effiModeDao effiModeDao();
}
