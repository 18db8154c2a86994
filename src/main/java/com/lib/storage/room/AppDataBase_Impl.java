/*
 * Implements the database declared by AppDataBase: it builds the SQLite open helper around
 * DbCallback, tracks writes to historyRoom and collectRoom, and hands out one lazily built DAO of
 * each kind. DbCallback calls back into attachDatabase and callbacks() while the database opens,
 * so those package-private methods tie the two classes together.
 */
package com.lib.storage.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Volatile so that a DAO published by one thread is seen fully built by the unlocked null check
   * in the getter.
   */
  private volatile CollectDao _collectDao;

  private volatile HistoryDao _historyDao;

  // Builds the open helper around the schema callback and the identity hashes.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash equals the one DbCallback writes into room_master_table, and the 1 given to
    // DbCallback equals the annotation's version.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new DbCallback(this, 1), "53b7c4920920950d44d131e25ad0d377", "c2d55c35ab9aa0cc1b06a4d596a4fd8b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
        SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tracks changes on both tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no shadow tables and no views are tracked, only the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "historyRoom","collectRoom");
  }

  // Empties both tables, then checkpoints and vacuums outside a transaction.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `historyRoom`");
      _db.execSQL("DELETE FROM `collectRoom`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // DbCallback stands outside this class, so it reaches RoomDatabase's protected members here.
  List<? extends RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  /**
   * Called from DbCallback.onOpen; it stores the opened database and starts invalidation tracking
   * on it before any open callback runs.
   */
  void attachDatabase(SupportSQLiteDatabase db) {
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }

  /**
   * Double-checked locking: the first check skips the lock once the DAO exists, and the second,
   * under the lock, keeps two threads from each creating one.
   */
  @Override
  public CollectDao getCollectDao() {
    if (_collectDao != null) {
      return _collectDao;
    } else {
      synchronized(this) {
        if(_collectDao == null) {
          _collectDao = new CollectDaoImpl(this);
        }
        return _collectDao;
      }
    }
  }

  @Override
  public HistoryDao getHistoryDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }
}
