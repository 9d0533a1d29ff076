/*
 * Implements FartStatusDao on a Room database for the table t_fart_status. The constructor builds
 * a reusable insert-or-replace adapter and a shared UPDATE statement, and the two write methods
 * use them, each inside its own transaction. The same lookup by fart_id is offered twice: as a
 * LiveData that re-queries whenever the table changes, and as a blocking call that returns the
 * first matching row at once. Both reads return null when no row has that fart_id.
 */
package com.talvitor.data.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.talvitor.data.db.entities.FartStatusEntity;

import java.util.Set;

@SuppressWarnings("unchecked")
public class FartStatusDao_Impl implements FartStatusDao {
  /**
   * The database that owns t_fart_status; it supplies the transactions, the queries and the
   * invalidation tracker.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFartStatusEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFartStatus;

  public FartStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFartStatusEntity = new EntityInsertionAdapter<FartStatusEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is inserted
        // without an explicit id, while any other id is written as given. A row that conflicts on
        // a uniqueness constraint is replaced.
        return "INSERT OR REPLACE INTO `t_fart_status`(`id`,`fart_id`,`fart_offline`,`fart_audio_file_name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FartStatusEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFartId());
        // The offline flag is stored as an integer.
        stmt.bindLong(3, value.getIsOffline());
        if (value.getFartAudioFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFartAudioFileName());
        }
      }
    };
    this.__preparedStmtOfUpdateFartStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Arguments bind in this order: the offline flag, then the file name, then fart_id. The
        // file name may be null.
        final String _query = "UPDATE t_fart_status SET fart_offline = ?, fart_audio_file_name = ? WHERE fart_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFartStatus(FartStatusEntity fartStatusEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFartStatusEntity.insert(fartStatusEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFartStatus(int isAvailable, String fileName, int fartId) {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns for reuse even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFartStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, isAvailable);
      _argIndex = 2;
      if (fileName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, fileName);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, fartId);
      // Changes every row with this fart_id; when no row matches, nothing changes and no error is
      // raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFartStatus.release(_stmt);
    }
  }

  @Override
  public LiveData<FartStatusEntity> getFartStatusById(int id) {
    final String _sql = "SELECT * FROM t_fart_status WHERE ? = fart_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once; the LiveData reuses this statement on every recompute and releases it only in
    // finalize.
    _statement.bindLong(_argIndex, id);
    return new ComputableLiveData<FartStatusEntity>() {
      private Observer _observer;

      @Override
      protected FartStatusEntity compute() {
        if (_observer == null) {
          _observer = new Observer("t_fart_status") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to t_fart_status triggers a new compute, even if the row for this
              // fart_id is untouched.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFartId = _cursor.getColumnIndexOrThrow("fart_id");
          final int _cursorIndexOfIsOffline = _cursor.getColumnIndexOrThrow("fart_offline");
          final int _cursorIndexOfFartAudioFileName = _cursor.getColumnIndexOrThrow("fart_audio_file_name");
          final FartStatusEntity _result;
          // Only the first row is read, and with no ORDER BY, which row comes first is not defined
          // when several rows share a fart_id. No row yields null, which the LiveData passes on to
          // its observers.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The row id goes in through the constructor and the other columns through setters.
            _result = new FartStatusEntity(_tmpId);
            final int _tmpFartId;
            _tmpFartId = _cursor.getInt(_cursorIndexOfFartId);
            _result.setFartId(_tmpFartId);
            final int _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
            _result.setIsOffline(_tmpIsOffline);
            final String _tmpFartAudioFileName;
            _tmpFartAudioFileName = _cursor.getString(_cursorIndexOfFartAudioFileName);
            _result.setFartAudioFileName(_tmpFartAudioFileName);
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

  @Override
  public FartStatusEntity getFartStatusByIdSync(int id) {
    final String _sql = "SELECT * FROM t_fart_status WHERE ? = fart_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs on the caller's thread and blocks until the cursor has been read.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFartId = _cursor.getColumnIndexOrThrow("fart_id");
      final int _cursorIndexOfIsOffline = _cursor.getColumnIndexOrThrow("fart_offline");
      final int _cursorIndexOfFartAudioFileName = _cursor.getColumnIndexOrThrow("fart_audio_file_name");
      final FartStatusEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new FartStatusEntity(_tmpId);
        final int _tmpFartId;
        _tmpFartId = _cursor.getInt(_cursorIndexOfFartId);
        _result.setFartId(_tmpFartId);
        final int _tmpIsOffline;
        _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
        _result.setIsOffline(_tmpIsOffline);
        final String _tmpFartAudioFileName;
        _tmpFartAudioFileName = _cursor.getString(_cursorIndexOfFartAudioFileName);
        _result.setFartAudioFileName(_tmpFartAudioFileName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away, unlike in the LiveData read, because this query is never re-run.
      _statement.release();
    }
  }
}
