/*
 * Room entity for one quote row: an integer key, plus the text, attributes, start and end dates
 * and a version, each stored under its own column name. Room reads and writes the private fields
 * through the getter and setter pairs.
 */
package com.talvitor.data.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.talvitor.utils.Constants;

/**
 * One quote of t_fart_quote. The id is the server's q_id, so a synced quote keeps its id.
 */
@Entity(tableName = Constants.Database.T_FART_QUOTES)
public class FartQuoteEntity {

    @PrimaryKey
    private int id;

    @ColumnInfo(name = "fart_quote_text")
    private String fartQuoteText;

    @ColumnInfo(name = "attributes")
    private String attributes;

    /**
     * Both dates are plain strings, so Room stores them exactly as given, in whatever format the
     * caller supplies.
     */
    @ColumnInfo(name = "date_start")
    private String dateStart;

    @ColumnInfo(name = "date_end")
    private String dateEnd;

    @ColumnInfo(name = "version")
    private int version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFartQuoteText() {
        return fartQuoteText;
    }

    public void setFartQuoteText(String fartQuoteText) {
        this.fartQuoteText = fartQuoteText;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
