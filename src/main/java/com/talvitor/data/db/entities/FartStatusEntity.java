/*
 * Room entity holding, for one fart id, an offline flag and the file name of its audio. The only
 * constructor takes the fart id, which Room fills from the fart_id column by matching the
 * parameter name to the field. The remaining columns are filled through setters.
 */
package com.talvitor.data.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.talvitor.utils.Constants;

@Entity(tableName = Constants.Database.T_FART_STATUS)
public class FartStatusEntity {

    /**
     * Left at 0 until insert, when Room assigns a new key because autoGenerate treats 0 as unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "fart_id")
    private int fartId;

    @ColumnInfo(name = "fart_offline")
    private int isOffline = 0;

    @ColumnInfo(name = "fart_audio_file_name")
    private String fartAudioFileName;

    public FartStatusEntity(int fartId) {
        this.fartId = fartId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public String getFartAudioFileName() {
        return fartAudioFileName;
    }

    public void setFartAudioFileName(String fartAudioFileName) {
        this.fartAudioFileName = fartAudioFileName;
    }

    public int getFartId() {
        return fartId;
    }

    public void setFartId(int fartId) {
        this.fartId = fartId;
    }
}
