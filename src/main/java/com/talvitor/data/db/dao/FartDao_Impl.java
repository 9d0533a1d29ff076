/*
 * Implements FartDao on a RoomDatabase. Two statement adapters built in the constructor write
 * single rows into t_fart, and each write runs inside its own transaction. The two read methods
 * return LiveData backed by ComputableLiveData, whose compute() registers a t_fart observer with
 * the invalidation tracker on its first run, then queries and maps the cursor. A change to t_fart
 * through this database invalidates that LiveData, so compute() runs again and observers receive
 * the new list or count.
 */
package com.talvitor.data.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.talvitor.data.db.entities.FartEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FartDao_Impl implements FartDao {
  /**
   * Shared by both adapters and both queries; its transactions and invalidation tracker tie writes
   * to LiveData refreshes.
   */
  private final RoomDatabase __db;

  /**
   * Prepares the INSERT OR IGNORE statement and binds each entity's fields in column order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFartEntity;

  /**
   * Prepares the delete-by-id statement; only the entity's id is read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFartEntity;

  public FartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFartEntity = new EntityInsertionAdapter<FartEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means inserting an entity whose id already exists leaves the stored row
        // unchanged and raises no error. The twelve placeholders are filled by bind() in the
        // listed column order.
        return "INSERT OR IGNORE INTO `t_fart`(`id`,`fart_name`,`fart_audio_url`,`fart_image_url`,`fart_score`,`fart_quote_id`,`fart_timestamp`,`fart_amplitude_array`,`fart_frequency_array`,`fart_duration`,`fart_deeplink_url`,`fart_quote_text`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FartEntity value) {
        stmt.bindLong(1, value.getId());
        // A null string goes through bindNull because bindString does not accept null; this
        // pattern repeats for every String column below.
        if (value.getFartName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFartName());
        }
        if (value.getFartAudioUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFartAudioUrl());
        }
        if (value.getFartImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFartImageUrl());
        }
        // Score, quote id and timestamp are primitives, so they are bound directly with no null
        // check.
        stmt.bindLong(5, value.getFartScore());
        stmt.bindLong(6, value.getFartQuoteId());
        stmt.bindLong(7, value.getTimestamp());
        if (value.getAmplitudeArray() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAmplitudeArray());
        }
        if (value.getFrequencyArray() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFrequencyArray());
        }
        if (value.getFartDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFartDuration());
        }
        if (value.getFartDeepLinkUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFartDeepLinkUrl());
        }
        if (value.getFartQuoteText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFartQuoteText());
        }
      }
    };
    this.__deletionAdapterOfFartEntity = new EntityDeletionOrUpdateAdapter<FartEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_fart` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FartEntity value) {
        // Placeholder 1 is the id in the WHERE clause; a row with any other id is unaffected, and
        // a missing id deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void addFart(FartEntity fartEntity) {
    // If insert() throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls
    // the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFartEntity.insert(fartEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFart(FartEntity fartEntity) {
    __db.beginTransaction();
    try {
      // handle() binds the id and executes the delete inside the same begin, mark-successful, end
      // pattern as addFart.
      __deletionAdapterOfFartEntity.handle(fartEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<FartEntity>> getAllFarts() {
    final String _sql = "SELECT * FROM t_fart ORDER BY fart_timestamp DESC";
    // Acquires a pooled statement with zero bind arguments; finalize() below releases it once the
    // ComputableLiveData object is garbage collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<FartEntity>>() {
      // Held as a field so the weakly registered observer stays reachable as long as this
      // ComputableLiveData does.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FartEntity> compute() {
        // Registers only on the first compute(); later recomputes reuse the same observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("t_fart") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so compute() runs again and the LiveData emits a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop, so reading does not
          // depend on the column order of SELECT *. A missing column throws.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFartName = _cursor.getColumnIndexOrThrow("fart_name");
          final int _cursorIndexOfFartAudioUrl = _cursor.getColumnIndexOrThrow("fart_audio_url");
          final int _cursorIndexOfFartImageUrl = _cursor.getColumnIndexOrThrow("fart_image_url");
          final int _cursorIndexOfFartScore = _cursor.getColumnIndexOrThrow("fart_score");
          final int _cursorIndexOfFartQuoteId = _cursor.getColumnIndexOrThrow("fart_quote_id");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("fart_timestamp");
          final int _cursorIndexOfAmplitudeArray = _cursor.getColumnIndexOrThrow("fart_amplitude_array");
          final int _cursorIndexOfFrequencyArray = _cursor.getColumnIndexOrThrow("fart_frequency_array");
          final int _cursorIndexOfFartDuration = _cursor.getColumnIndexOrThrow("fart_duration");
          final int _cursorIndexOfFartDeepLinkUrl = _cursor.getColumnIndexOrThrow("fart_deeplink_url");
          final int _cursorIndexOfFartQuoteText = _cursor.getColumnIndexOrThrow("fart_quote_text");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<FartEntity> _result = new ArrayList<FartEntity>(_cursor.getCount());
          // Rows arrive newest first by fart_timestamp: timestamps 200 and 100 put the 200 entity
          // at index 0.
          while(_cursor.moveToNext()) {
            final FartEntity _item;
            _item = new FartEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpFartName;
            _tmpFartName = _cursor.getString(_cursorIndexOfFartName);
            _item.setFartName(_tmpFartName);
            final String _tmpFartAudioUrl;
            _tmpFartAudioUrl = _cursor.getString(_cursorIndexOfFartAudioUrl);
            _item.setFartAudioUrl(_tmpFartAudioUrl);
            final String _tmpFartImageUrl;
            _tmpFartImageUrl = _cursor.getString(_cursorIndexOfFartImageUrl);
            _item.setFartImageUrl(_tmpFartImageUrl);
            final int _tmpFartScore;
            _tmpFartScore = _cursor.getInt(_cursorIndexOfFartScore);
            _item.setFartScore(_tmpFartScore);
            final int _tmpFartQuoteId;
            _tmpFartQuoteId = _cursor.getInt(_cursorIndexOfFartQuoteId);
            _item.setFartQuoteId(_tmpFartQuoteId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpAmplitudeArray;
            _tmpAmplitudeArray = _cursor.getString(_cursorIndexOfAmplitudeArray);
            _item.setAmplitudeArray(_tmpAmplitudeArray);
            final String _tmpFrequencyArray;
            _tmpFrequencyArray = _cursor.getString(_cursorIndexOfFrequencyArray);
            _item.setFrequencyArray(_tmpFrequencyArray);
            final String _tmpFartDuration;
            _tmpFartDuration = _cursor.getString(_cursorIndexOfFartDuration);
            _item.setFartDuration(_tmpFartDuration);
            final String _tmpFartDeepLinkUrl;
            _tmpFartDeepLinkUrl = _cursor.getString(_cursorIndexOfFartDeepLinkUrl);
            _item.setFartDeepLinkUrl(_tmpFartDeepLinkUrl);
            final String _tmpFartQuoteText;
            _tmpFartQuoteText = _cursor.getString(_cursorIndexOfFartQuoteText);
            _item.setFartQuoteText(_tmpFartQuoteText);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so that an exception while mapping still releases the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Integer> fetchNumberOfFarts() {
    final String _sql = "SELECT COUNT(*) FROM t_fart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<Integer>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        // Uses the same one-time observer registration as getAllFarts, so the count refreshes
        // after each insert or delete.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("t_fart") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // The count is in column 0 of the first row: starting empty, three inserts with distinct
          // ids and one delete give 2. An empty cursor or a NULL value yields a null Integer, so
          // observers should handle null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
