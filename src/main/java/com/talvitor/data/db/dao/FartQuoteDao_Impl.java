/*
 * Implements FartQuoteDao on a Room database for the table t_fart_quote. The constructor builds
 * three reusable write statements: insert-or-replace, update by id, and delete all. Each write
 * method runs its statement inside its own transaction. The four read methods each bind their
 * arguments once into a pooled query and wrap it in a ComputableLiveData, which re-runs the query
 * and rebuilds the entity list whenever the invalidation tracker reports a change to t_fart_quote.
 * Every read maps rows to FartQuoteEntity by column name in the same way.
 */
package com.talvitor.data.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.talvitor.data.db.DateConverters;
import com.talvitor.data.db.entities.FartQuoteEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The suppressed warnings come from the raw-typed adapter fields below, which hold parameterized
 * adapters.
 */
@SuppressWarnings("unchecked")
public class FartQuoteDao_Impl implements FartQuoteDao {
  /**
   * The database every statement and query is bound to; it also supplies the transactions and the
   * invalidation tracker that the read methods observe.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertFartQuote; binds all six columns of an entity.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFartQuoteEntity;

  /**
   * Used by updateFartQuote; finds the row by the entity's current id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFartQuoteEntity;

  /**
   * Shared DELETE statement; it must be acquired before use and released afterwards so later calls
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The three write statements are defined once here, so each call reuses them instead of building
   * new SQL.
   */
  public FartQuoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFartQuoteEntity = new EntityInsertionAdapter<FartQuoteEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing one on a uniqueness
        // constraint, such as the same id, replaces the old row, so inserting the same entity
        // twice leaves one row.
        return "INSERT OR REPLACE INTO `t_fart_quote`(`id`,`fart_quote_text`,`attributes`,`date_start`,`date_end`,`version`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FartQuoteEntity value) {
        // Placeholders are numbered from 1 in the order of the column list. id and version are
        // primitives and are always bound, while the four string fields bind SQL NULL when unset.
        stmt.bindLong(1, value.getId());
        if (value.getFartQuoteText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFartQuoteText());
        }
        if (value.getAttributes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAttributes());
        }
        if (value.getDateStart() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateStart());
        }
        if (value.getDateEnd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateEnd());
        }
        stmt.bindLong(6, value.getVersion());
      }
    };
    this.__updateAdapterOfFartQuoteEntity = new EntityDeletionOrUpdateAdapter<FartQuoteEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT rolls this statement back if the new values break a constraint. The id is bound
        // twice: placeholder 1 sets the column and placeholder 7 in WHERE picks the row. An entity
        // whose id has no row therefore changes nothing and raises no error.
        return "UPDATE OR ABORT `t_fart_quote` SET `id` = ?,`fart_quote_text` = ?,`attributes` = ?,`date_start` = ?,`date_end` = ?,`version` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FartQuoteEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getFartQuoteText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFartQuoteText());
        }
        if (value.getAttributes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAttributes());
        }
        if (value.getDateStart() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateStart());
        }
        if (value.getDateEnd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateEnd());
        }
        stmt.bindLong(6, value.getVersion());
        // This is the same id as placeholder 1, so the row is looked up by the entity's own id and
        // the update can never change a row's id.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM t_fart_quote";
        return _query;
      }
    };
  }

  @Override
  public void insertFartQuote(FartQuoteEntity fartQuoteEntity) {
    // The insert runs in its own transaction; if it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFartQuoteEntity.insert(fartQuoteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFartQuote(FartQuoteEntity fartQuoteEntity) {
    __db.beginTransaction();
    try {
      // handle binds the entity and executes the UPDATE; the count of changed rows it returns is
      // not used here.
      __updateAdapterOfFartQuoteEntity.handle(fartQuoteEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released in finally after the
    // transaction ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FartQuoteEntity>> getFartQuotesMatchingDatesAndAttributes(
      String attributes, Date date) {
    // Both conditions must hold. BETWEEN includes both ends, so a date equal to date_start or
    // date_end matches, and a row with NULL in either date column never matches. Binding null for
    // attributes matches no row, since NULL never equals anything in SQL;
    // getFartQuotesMatchingOnlyDates uses IS NULL instead.
    final String _sql = "SELECT * FROM t_fart_quote WHERE attributes = ? AND ? BETWEEN date_start AND date_end";
    // A pooled query sized for two arguments. It stays bound for the life of the returned LiveData
    // and goes back to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (attributes == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, attributes);
    }
    _argIndex = 2;
    // The date is bound as the string returned by DateConverters.fromDate and compared with the
    // stored date strings; a null result is bound as SQL NULL, which makes BETWEEN false for every
    // row.
    final String _tmp = DateConverters.fromDate(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // compute runs on a background executor when the LiveData first becomes active and again after
    // each invalidate(); its result is posted to observers.
    return new ComputableLiveData<List<FartQuoteEntity>>() {
      // Held in a field so the weak registration with the tracker lasts as long as this
      // ComputableLiveData does.
      private Observer _observer;

      @Override
      protected List<FartQuoteEntity> compute() {
        // The observer is registered only on the first compute, so later runs do not add more
        // observers.
        if (_observer == null) {
          _observer = new Observer("t_fart_quote") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to t_fart_quote, not only to matching rows, marks the data stale and
              // triggers another compute.
              invalidate();
            }
          };
          // The tracker holds the observer only weakly, so it does not keep this LiveData alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The already-bound statement is re-run on every compute; its arguments never change for
        // this LiveData.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so the column order of SELECT * does not matter; a missing
          // column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFartQuoteText = _cursor.getColumnIndexOrThrow("fart_quote_text");
          final int _cursorIndexOfAttributes = _cursor.getColumnIndexOrThrow("attributes");
          final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("date_start");
          final int _cursorIndexOfDateEnd = _cursor.getColumnIndexOrThrow("date_end");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          // The list is sized from the row count; no matching rows yields an empty list, never
          // null.
          final List<FartQuoteEntity> _result = new ArrayList<FartQuoteEntity>(_cursor.getCount());
          // Each row becomes a new entity, with fields copied through setters; NULL text columns
          // come back as null strings.
          while (_cursor.moveToNext()) {
            final FartQuoteEntity _item;
            _item = new FartQuoteEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpFartQuoteText;
            _tmpFartQuoteText = _cursor.getString(_cursorIndexOfFartQuoteText);
            _item.setFartQuoteText(_tmpFartQuoteText);
            final String _tmpAttributes;
            _tmpAttributes = _cursor.getString(_cursorIndexOfAttributes);
            _item.setAttributes(_tmpAttributes);
            final String _tmpDateStart;
            _tmpDateStart = _cursor.getString(_cursorIndexOfDateStart);
            _item.setDateStart(_tmpDateStart);
            final String _tmpDateEnd;
            _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
            _item.setDateEnd(_tmpDateEnd);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when mapping throws, so it never stays
          // open between computes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this object is garbage collected, since compute
        // may need it until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<FartQuoteEntity>> getFartQuotesMatchingOnlyDates(Date date) {
    // Matches rows whose date range contains the converted date and whose attributes column is
    // NULL; rows with any non-null attributes are excluded.
    final String _sql = "SELECT * FROM t_fart_quote WHERE ? BETWEEN date_start AND date_end AND attributes IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same conversion as in getFartQuotesMatchingDatesAndAttributes; a null result makes BETWEEN
    // false for every row.
    final String _tmp = DateConverters.fromDate(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return new ComputableLiveData<List<FartQuoteEntity>>() {
      private Observer _observer;

      @Override
      protected List<FartQuoteEntity> compute() {
        if (_observer == null) {
          _observer = new Observer("t_fart_quote") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFartQuoteText = _cursor.getColumnIndexOrThrow("fart_quote_text");
          final int _cursorIndexOfAttributes = _cursor.getColumnIndexOrThrow("attributes");
          final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("date_start");
          final int _cursorIndexOfDateEnd = _cursor.getColumnIndexOrThrow("date_end");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          final List<FartQuoteEntity> _result = new ArrayList<FartQuoteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FartQuoteEntity _item;
            _item = new FartQuoteEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpFartQuoteText;
            _tmpFartQuoteText = _cursor.getString(_cursorIndexOfFartQuoteText);
            _item.setFartQuoteText(_tmpFartQuoteText);
            final String _tmpAttributes;
            _tmpAttributes = _cursor.getString(_cursorIndexOfAttributes);
            _item.setAttributes(_tmpAttributes);
            final String _tmpDateStart;
            _tmpDateStart = _cursor.getString(_cursorIndexOfDateStart);
            _item.setDateStart(_tmpDateStart);
            final String _tmpDateEnd;
            _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
            _item.setDateEnd(_tmpDateEnd);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            _result.add(_item);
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

  @Override
  public LiveData<List<FartQuoteEntity>> getFartQuotesMatchingOnlyAttributes(String attributes) {
    // There is no date filter, so rows match on attributes alone, including rows whose dates are
    // NULL. A null argument matches no row, because = never matches NULL.
    final String _sql = "SELECT * FROM t_fart_quote WHERE attributes = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (attributes == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, attributes);
    }
    // Uses the same invalidation and mapping scheme as the other list queries; only the bound SQL
    // differs.
    return new ComputableLiveData<List<FartQuoteEntity>>() {
      private Observer _observer;

      @Override
      protected List<FartQuoteEntity> compute() {
        if (_observer == null) {
          _observer = new Observer("t_fart_quote") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFartQuoteText = _cursor.getColumnIndexOrThrow("fart_quote_text");
          final int _cursorIndexOfAttributes = _cursor.getColumnIndexOrThrow("attributes");
          final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("date_start");
          final int _cursorIndexOfDateEnd = _cursor.getColumnIndexOrThrow("date_end");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          final List<FartQuoteEntity> _result = new ArrayList<FartQuoteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FartQuoteEntity _item;
            _item = new FartQuoteEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpFartQuoteText;
            _tmpFartQuoteText = _cursor.getString(_cursorIndexOfFartQuoteText);
            _item.setFartQuoteText(_tmpFartQuoteText);
            final String _tmpAttributes;
            _tmpAttributes = _cursor.getString(_cursorIndexOfAttributes);
            _item.setAttributes(_tmpAttributes);
            final String _tmpDateStart;
            _tmpDateStart = _cursor.getString(_cursorIndexOfDateStart);
            _item.setDateStart(_tmpDateStart);
            final String _tmpDateEnd;
            _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
            _item.setDateEnd(_tmpDateEnd);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            _result.add(_item);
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

  @Override
  public LiveData<List<FartQuoteEntity>> getGenericFartQuotes() {
    // Selects rows with no dates and no attributes at all; a row with only one of the two dates
    // set is excluded.
    final String _sql = "SELECT * FROM t_fart_quote WHERE date_start IS NULL AND date_end IS NULL AND attributes IS NULL";
    // The query has no placeholders, so it takes zero arguments, but it still comes from the pool
    // and is released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<FartQuoteEntity>>() {
      private Observer _observer;

      @Override
      protected List<FartQuoteEntity> compute() {
        if (_observer == null) {
          _observer = new Observer("t_fart_quote") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Re-runs the query after any change to t_fart_quote.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFartQuoteText = _cursor.getColumnIndexOrThrow("fart_quote_text");
          final int _cursorIndexOfAttributes = _cursor.getColumnIndexOrThrow("attributes");
          final int _cursorIndexOfDateStart = _cursor.getColumnIndexOrThrow("date_start");
          final int _cursorIndexOfDateEnd = _cursor.getColumnIndexOrThrow("date_end");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
          final List<FartQuoteEntity> _result = new ArrayList<FartQuoteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FartQuoteEntity _item;
            _item = new FartQuoteEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpFartQuoteText;
            _tmpFartQuoteText = _cursor.getString(_cursorIndexOfFartQuoteText);
            _item.setFartQuoteText(_tmpFartQuoteText);
            final String _tmpAttributes;
            _tmpAttributes = _cursor.getString(_cursorIndexOfAttributes);
            _item.setAttributes(_tmpAttributes);
            final String _tmpDateStart;
            _tmpDateStart = _cursor.getString(_cursorIndexOfDateStart);
            _item.setDateStart(_tmpDateStart);
            final String _tmpDateEnd;
            _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
            _item.setDateEnd(_tmpDateEnd);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            _result.add(_item);
          }
          // Returns an empty list when no row has all three columns NULL.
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
