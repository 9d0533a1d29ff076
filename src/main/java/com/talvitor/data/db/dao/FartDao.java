/*
 * Declares Room operations on t_fart: an insert that skips rows whose id already exists, a delete
 * by id, and two LiveData queries (all rows newest first, and the row count) that refresh when the
 * table changes.
 */
package com.talvitor.data.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.talvitor.data.db.entities.FartEntity;

import java.util.List;

@Dao
public interface FartDao {
    /**
     * Add fart
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void addFart(FartEntity fartEntity);

    @Query("SELECT * FROM t_fart ORDER BY fart_timestamp DESC")
    LiveData<List<FartEntity>> getAllFarts();

    @Delete
    void deleteFart(FartEntity fartEntity);

    @Query("SELECT COUNT(*) FROM t_fart")
    LiveData<Integer> fetchNumberOfFarts();

}
