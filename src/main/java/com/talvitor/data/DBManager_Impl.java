/*
 * Implements the Room database with literal SQL. It builds the open helper whose callback creates,
 * drops and checks the three tables, registers those tables with the invalidation tracker, clears
 * them on demand, and lazily creates one DAO of each kind. Room drives the order: a fresh file
 * runs createAllTables, a migration ends with validateMigration, and each open runs onOpen, which
 * sets mDatabase and starts invalidation tracking. Each DAO receives this database, so all DAOs
 * share its connection and transactions.
 */
package com.talvitor.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.talvitor.data.db.dao.FartDao;
import com.talvitor.data.db.dao.FartDao_Impl;
import com.talvitor.data.db.dao.FartQuoteDao;
import com.talvitor.data.db.dao.FartQuoteDao_Impl;
import com.talvitor.data.db.dao.FartStatusDao;
import com.talvitor.data.db.dao.FartStatusDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room.databaseBuilder finds this class by the DBManager name plus the _Impl suffix. Its SQL and
 * column checks must therefore match the entity classes exactly.
 */
public class DBManager_Impl extends DBManager {
  /**
   * Each DAO field is volatile so that the unlocked null check in its getter sees a fully built
   * DAO published by another thread.
   */
  private volatile FartDao _fartDao;

  private volatile FartQuoteDao _fartQuoteDao;

  private volatile FartStatusDao _fartStatusDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper receives schema version 1 and two hash strings. On open it compares the hash
    // stored in room_master_table with the first string, accepts the second as a legacy match, and
    // throws if neither matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table mirrors one entity. The ids and integer columns are NOT NULL, while TEXT
        // columns accept null. IF NOT EXISTS makes a repeated run leave existing tables alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_fart` (`id` INTEGER NOT NULL, `fart_name` TEXT, `fart_audio_url` TEXT, `fart_image_url` TEXT, `fart_score` INTEGER NOT NULL, `fart_quote_id` INTEGER NOT NULL, `fart_timestamp` INTEGER NOT NULL, `fart_amplitude_array` TEXT, `fart_frequency_array` TEXT, `fart_duration` TEXT, `fart_deeplink_url` TEXT, `fart_quote_text` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_fart_quote` (`id` INTEGER NOT NULL, `fart_quote_text` TEXT, `attributes` TEXT, `date_start` TEXT, `date_end` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Only t_fart_status uses AUTOINCREMENT, so SQLite assigns its ids in increasing order and
        // never reuses them. The other two tables declare plain primary keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_fart_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fart_id` INTEGER NOT NULL, `fart_offline` INTEGER NOT NULL, `fart_audio_file_name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash into the single row with id 42. Later opens read this row to
        // detect a schema that differs from this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0cef8900be132114edd3e34b99f7bfa0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables. room_master_table stays, and createAllTables
        // overwrites its row through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `t_fart`");
        _db.execSQL("DROP TABLE IF EXISTS `t_fart_quote`");
        _db.execSQL("DROP TABLE IF EXISTS `t_fart_status`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the database builder and may be null when none
        // were added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the open database first lets the invalidation tracker and the builder callbacks
        // that follow reach it through this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Rebuilds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk after a migration. Any difference throws with both descriptions, so a migration
        // that drops a column or changes its nullability fails at open rather than at a later
        // query.
        final HashMap<String, TableInfo.Column> _columnsT_fart = new HashMap<String, TableInfo.Column>(12);
        // The Column arguments are name, declared type, whether the column is NOT NULL, and
        // primary key position, where 1 is the first key column and 0 means not part of the key.
        _columnsT_fart.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsT_fart.put("fart_name", new TableInfo.Column("fart_name", "TEXT", false, 0));
        _columnsT_fart.put("fart_audio_url", new TableInfo.Column("fart_audio_url", "TEXT", false, 0));
        _columnsT_fart.put("fart_image_url", new TableInfo.Column("fart_image_url", "TEXT", false, 0));
        _columnsT_fart.put("fart_score", new TableInfo.Column("fart_score", "INTEGER", true, 0));
        _columnsT_fart.put("fart_quote_id", new TableInfo.Column("fart_quote_id", "INTEGER", true, 0));
        _columnsT_fart.put("fart_timestamp", new TableInfo.Column("fart_timestamp", "INTEGER", true, 0));
        _columnsT_fart.put("fart_amplitude_array", new TableInfo.Column("fart_amplitude_array", "TEXT", false, 0));
        _columnsT_fart.put("fart_frequency_array", new TableInfo.Column("fart_frequency_array", "TEXT", false, 0));
        _columnsT_fart.put("fart_duration", new TableInfo.Column("fart_duration", "TEXT", false, 0));
        _columnsT_fart.put("fart_deeplink_url", new TableInfo.Column("fart_deeplink_url", "TEXT", false, 0));
        _columnsT_fart.put("fart_quote_text", new TableInfo.Column("fart_quote_text", "TEXT", false, 0));
        // None of the three tables declares foreign keys or indices, so these sets stay empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysT_fart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesT_fart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoT_fart = new TableInfo("t_fart", _columnsT_fart, _foreignKeysT_fart, _indicesT_fart);
        final TableInfo _existingT_fart = TableInfo.read(_db, "t_fart");
        if (! _infoT_fart.equals(_existingT_fart)) {
          throw new IllegalStateException("Migration didn't properly handle t_fart(com.talvitor.data.db.entities.FartEntity).\n"
                  + " Expected:\n" + _infoT_fart + "\n"
                  + " Found:\n" + _existingT_fart);
        }
        final HashMap<String, TableInfo.Column> _columnsT_fart_quote = new HashMap<String, TableInfo.Column>(6);
        _columnsT_fart_quote.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsT_fart_quote.put("fart_quote_text", new TableInfo.Column("fart_quote_text", "TEXT", false, 0));
        _columnsT_fart_quote.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0));
        _columnsT_fart_quote.put("date_start", new TableInfo.Column("date_start", "TEXT", false, 0));
        _columnsT_fart_quote.put("date_end", new TableInfo.Column("date_end", "TEXT", false, 0));
        _columnsT_fart_quote.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysT_fart_quote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesT_fart_quote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoT_fart_quote = new TableInfo("t_fart_quote", _columnsT_fart_quote, _foreignKeysT_fart_quote, _indicesT_fart_quote);
        final TableInfo _existingT_fart_quote = TableInfo.read(_db, "t_fart_quote");
        if (! _infoT_fart_quote.equals(_existingT_fart_quote)) {
          throw new IllegalStateException("Migration didn't properly handle t_fart_quote(com.talvitor.data.db.entities.FartQuoteEntity).\n"
                  + " Expected:\n" + _infoT_fart_quote + "\n"
                  + " Found:\n" + _existingT_fart_quote);
        }
        final HashMap<String, TableInfo.Column> _columnsT_fart_status = new HashMap<String, TableInfo.Column>(4);
        _columnsT_fart_status.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsT_fart_status.put("fart_id", new TableInfo.Column("fart_id", "INTEGER", true, 0));
        _columnsT_fart_status.put("fart_offline", new TableInfo.Column("fart_offline", "INTEGER", true, 0));
        _columnsT_fart_status.put("fart_audio_file_name", new TableInfo.Column("fart_audio_file_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysT_fart_status = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesT_fart_status = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoT_fart_status = new TableInfo("t_fart_status", _columnsT_fart_status, _foreignKeysT_fart_status, _indicesT_fart_status);
        final TableInfo _existingT_fart_status = TableInfo.read(_db, "t_fart_status");
        if (! _infoT_fart_status.equals(_existingT_fart_status)) {
          throw new IllegalStateException("Migration didn't properly handle t_fart_status(com.talvitor.data.db.entities.FartStatusEntity).\n"
                  + " Expected:\n" + _infoT_fart_status + "\n"
                  + " Found:\n" + _existingT_fart_status);
        }
      }
    }, "0cef8900be132114edd3e34b99f7bfa0", "b3e39bb23a2b643c675205ac8a676b56");
    // The helper uses the builder's factory and database name with the callback above, so every
    // open goes through the hash check and, on a new file, table creation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify LiveData queries. A table left out would not refresh
    // its observers when its rows change.
    return new InvalidationTracker(this, "t_fart","t_fart_quote","t_fart_status");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread because the deletes, the checkpoint and VACUUM can all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction. If one throws before setTransactionSuccessful,
      // endTransaction rolls back and every table keeps its rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_fart`");
      _db.execSQL("DELETE FROM `t_fart_quote`");
      _db.execSQL("DELETE FROM `t_fart_status`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the changes into the main file and
      // VACUUM then shrinks it. VACUUM is skipped while an outer transaction is still open, since
      // SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FartDao getFartDao() {
    // Double-checked locking: the first read skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from each creating one.
    if (_fartDao != null) {
      return _fartDao;
    } else {
      synchronized(this) {
        if(_fartDao == null) {
          _fartDao = new FartDao_Impl(this);
        }
        return _fartDao;
      }
    }
  }

  @Override
  public FartQuoteDao getFartQuoteDao() {
    if (_fartQuoteDao != null) {
      return _fartQuoteDao;
    } else {
      synchronized(this) {
        if(_fartQuoteDao == null) {
          _fartQuoteDao = new FartQuoteDao_Impl(this);
        }
        return _fartQuoteDao;
      }
    }
  }

  @Override
  public FartStatusDao getFartStatusDao() {
    if (_fartStatusDao != null) {
      return _fartStatusDao;
    } else {
      synchronized(this) {
        // The status DAO follows the same rule: it is built on first request and the same instance
        // is returned afterwards.
        if(_fartStatusDao == null) {
          _fartStatusDao = new FartStatusDao_Impl(this);
        }
        return _fartStatusDao;
      }
    }
  }
}
