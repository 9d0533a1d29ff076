package com.talvitor.data.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.talvitor.data.db.entities.FartQuoteEntity;

import java.util.Date;
import java.util.List;

/**
 * insertFartQuote replaces a row with the same key, while updateFartQuote changes only an existing
 * one. With dates stored as yyyy-MM-dd text, BETWEEN compares strings in date order and includes
 * both ends. Rows with a NULL date_start or date_end never match it, and neither does a null
 * attributes argument.
 */
@Dao
public interface FartQuoteDao {
    /**
     * Insert fart quote
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFartQuote(FartQuoteEntity fartQuoteEntity);

    /**
     * Update fart quote
     */
    @Update
    void updateFartQuote(FartQuoteEntity fartQuoteEntity);

    /**
     * Delete all fart quotes.
     */
    @Query("DELETE FROM t_fart_quote")
    void deleteAll();

    /**
     * Get generic fart quotes.
     */
    @Query("SELECT * FROM t_fart_quote WHERE date_start IS NULL AND date_end IS NULL AND attributes IS NULL")
    LiveData<List<FartQuoteEntity>> getGenericFartQuotes();

    /**
     * Get fart quotes matching specified date.
     */
    @Query("SELECT * FROM t_fart_quote WHERE :date BETWEEN date_start AND date_end AND attributes IS NULL")
    LiveData<List<FartQuoteEntity>> getFartQuotesMatchingOnlyDates(Date date);

    /**
     * Get fart quotes matching specified date and attributes.
     */
    @Query("SELECT * FROM t_fart_quote WHERE attributes = :attributes AND :date BETWEEN date_start AND date_end")
    LiveData<List<FartQuoteEntity>> getFartQuotesMatchingDatesAndAttributes(String attributes, Date date);

    /**
     * Get fart quotes matching specified attributes.
     */
    @Query("SELECT * FROM t_fart_quote WHERE attributes = :attributes")
    LiveData<List<FartQuoteEntity>> getFartQuotesMatchingOnlyAttributes(String attributes);

}
