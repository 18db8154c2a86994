package com.lib.storage.room;

import androidx.room.Q;
import androidx.room.v;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Written only under the lock in getCollectDao; volatile so the unlocked first read sees a fully
   * built object.
   */
  private volatile CollectDao _collectDao;

  private volatile HistoryDao _historyDao;

  // Builds the open helper around the schema callback and the identity hashes.
  @Override
  protected a.f.a.d_2 a(androidx.room.d_2 configuration) {
    // The first hash is the same value DbCallback stores in room_master_table; keep the two equal
    // when the schema changes.
    final Q _openCallback = new Q(configuration, new DbCallback(this, 1), "53b7c4920920950d44d131e25ad0d377", "c2d55c35ab9aa0cc1b06a4d596a4fd8b");
    final a.f.a.d_2.b_2 _sqliteConfig = a.f.a.d_2.b_2.a(configuration.b)
            .a(configuration.c)
            .a(_openCallback)
            .a();
    final a.f.a.d_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  // Tracks changes on both tables.
  @Override
  protected v f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new v(this, _shadowTablesMap, _viewTables, "historyRoom","collectRoom");
  }

  // Empties both tables, then checkpoints and vacuums outside a transaction.
  @Override
  public void d() {
    super.a();
    final a.f.a.c_2 _db = super.k().b();
    try {
      super.c();
      _db.a("DELETE FROM `historyRoom`");
      _db.a("DELETE FROM `collectRoom`");
      super.q();
    } finally {
      super.g();
      // Runs in finally after the transaction has closed, since SQLite refuses VACUUM inside a
      // transaction.
      _db.c("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.r()) {
        _db.a("VACUUM");
      }
    }
  }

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
