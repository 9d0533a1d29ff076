/*
 * Declares reads and writes on t_fart_status, each keyed by fart_id rather than the row id; Room
 * supplies the implementation from the annotated SQL.
 */
package com.talvitor.data.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.talvitor.data.db.entities.FartStatusEntity;

@Dao
public interface FartStatusDao {

    @Query("SELECT * FROM t_fart_status WHERE :id = fart_id")
    LiveData<FartStatusEntity> getFartStatusById(final int id);

    @Query("SELECT * FROM t_fart_status WHERE :id = fart_id")
    FartStatusEntity getFartStatusByIdSync(final int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFartStatus(FartStatusEntity fartStatusEntity);

    /**
     * isAvailable is written to the fart_offline column, and every row with the given fart_id is
     * changed.
     */
    @Query("UPDATE t_fart_status SET fart_offline = :isAvailable, fart_audio_file_name = :fileName WHERE fart_id = :fartId")
    void updateFartStatus(final int isAvailable, final String fileName, final int fartId);

}
