/*
 * Room data access interface for the wledDevice table: a single-row insert that aborts on
 * conflict, a delete and an update that wledDeviceDao_Impl matches by DeviceHostName, and a query
 * returning all rows.
 */
package com.oblafen.ledtrip.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.oblafen.ledtrip.dbmodel.wledDevice;

import java.util.List;

@Dao
public interface wledDeviceDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void inserwledDevice(wledDevice device);

    @Delete
    void delete(wledDevice device);

    @Update
    void update(wledDevice device);

    @Query("SELECT * FROM wledDevice")
    List<wledDevice> getallwledDevices();
}
