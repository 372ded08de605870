/*
 * Room data access interface for the effiMode table, declaring insert, delete and update of single
 * rows and a query for all rows. effiModeDao_Impl supplies the SQL behind each of them.
 */
package com.oblafen.ledtrip.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.oblafen.ledtrip.dbmodel.effiMode;

import java.util.List;

@Dao
public interface effiModeDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void inserteffiMode(effiMode mode);

    @Delete
    void  delete(effiMode mode);

    @Update
    void  update(effiMode mode);

    @Query("SELECT * FROM effiMode")
    List<effiMode> getalleffitypes();

}
