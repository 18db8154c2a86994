package com.lib.storage.room;

import androidx.room.Q;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema callback for AppDataBase_Impl, built with version 1 to match the database annotation;
 * creates, drops and validates the two record tables.
 */
class DbCallback extends Q.a_2 {
  final AppDataBase_Impl database;

  DbCallback(AppDataBase_Impl mDatabase, int version) {
    super(version);
    this.database = mDatabase;
  }

  // Creates both tables and the master table holding the identity hash.
  @Override
  public void a(a.f.a.c_2 _db) {
    // Column names, types and NOT NULL flags must stay identical to the expected columns in g, or
    // the check on open reports a mismatch.
    _db.a("CREATE TABLE IF NOT EXISTS `historyRoom` (`sid` TEXT NOT NULL, `addDateTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `episodeCount` TEXT, `browseEpisode` TEXT, `updateEpisode` TEXT, `title` TEXT, `imgUrl` TEXT, `imgHorizentalUrl` TEXT, `type` TEXT, `linkType` INTEGER NOT NULL, `programUpdateTime` INTEGER NOT NULL, `packageName` TEXT, PRIMARY KEY(`sid`))");
    // Same shape as historyRoom; the two tables differ only in name.
    _db.a("CREATE TABLE IF NOT EXISTS `collectRoom` (`sid` TEXT NOT NULL, `addDateTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `episodeCount` TEXT, `browseEpisode` TEXT, `updateEpisode` TEXT, `title` TEXT, `imgUrl` TEXT, `imgHorizentalUrl` TEXT, `type` TEXT, `linkType` INTEGER NOT NULL, `programUpdateTime` INTEGER NOT NULL, `packageName` TEXT, PRIMARY KEY(`sid`))");
    _db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE keeps a single row under key 42 even if creation runs again; the hash must
    // equal the first one passed to Q.
    _db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '53b7c4920920950d44d131e25ad0d377')");
  }

  // Drops both tables and notifies the registered callbacks.
  @Override
  public void b(a.f.a.c_2 _db) {
    _db.a("DROP TABLE IF EXISTS `historyRoom`");
    _db.a("DROP TABLE IF EXISTS `collectRoom`");
    // j may be null when no callbacks were registered; the size is read once, so callbacks added
    // during the loop are not visited.
    if (database.j != null) {
      for (int _i = 0, _size = database.j.size(); _i < _size; _i++) {
        database.j.get(_i).b(_db);
      }
    }
  }

  // Notifies the registered callbacks that the database was created.
  @Override
  protected void c(a.f.a.c_2 _db) {
    if (database.j != null) {
      for (int _i = 0, _size = database.j.size(); _i < _size; _i++) {
        database.j.get(_i).a(_db);
      }
    }
  }

  // Keeps the opened database, starts invalidation tracking and notifies the callbacks.
  @Override
  public void d(a.f.a.c_2 _db) {
    database.c = _db;
    database.a(_db);
    if (database.j != null) {
      for (int _i = 0, _size = database.j.size(); _i < _size; _i++) {
        database.j.get(_i).c(_db);
      }
    }
  }

  @Override
  public void e(a.f.a.c_2 _db) {
  }

  @Override
  public void f(a.f.a.c_2 db) {
    androidx.room.c.c_2.a(db);
  }

  // Compares the expected schema of both tables with the one found in the database.
  @Override
  protected Q.b_2 g(a.f.a.c_2 _db) {
    // Expected columns: the third argument is true exactly where the CREATE statement says NOT
    // NULL, and the fourth is the primary-key position, 1 for sid and 0 for all others.
    final HashMap<String, androidx.room.c.h.a_2> _columnsHistoryRoom = new HashMap<String, androidx.room.c.h.a_2>(13);
    _columnsHistoryRoom.put("sid", new androidx.room.c.h.a_2("sid", "TEXT", true, 1, null, 1));
    _columnsHistoryRoom.put("addDateTime", new androidx.room.c.h.a_2("addDateTime", "INTEGER", true, 0, null, 1));
    _columnsHistoryRoom.put("duration", new androidx.room.c.h.a_2("duration", "INTEGER", true, 0, null, 1));
    _columnsHistoryRoom.put("episodeCount", new androidx.room.c.h.a_2("episodeCount", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("browseEpisode", new androidx.room.c.h.a_2("browseEpisode", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("updateEpisode", new androidx.room.c.h.a_2("updateEpisode", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("title", new androidx.room.c.h.a_2("title", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("imgUrl", new androidx.room.c.h.a_2("imgUrl", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("imgHorizentalUrl", new androidx.room.c.h.a_2("imgHorizentalUrl", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("type", new androidx.room.c.h.a_2("type", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("linkType", new androidx.room.c.h.a_2("linkType", "INTEGER", true, 0, null, 1));
    _columnsHistoryRoom.put("programUpdateTime", new androidx.room.c.h.a_2("programUpdateTime", "INTEGER", true, 0, null, 1));
    _columnsHistoryRoom.put("packageName", new androidx.room.c.h.a_2("packageName", "TEXT", false, 0, null, 1));
    // Empty because neither table declares foreign keys or indices.
    final HashSet<androidx.room.c.h.b_2> _foreignKeysHistoryRoom = new HashSet<androidx.room.c.h.b_2>(0);
    final HashSet<androidx.room.c.h.d_2> _indicesHistoryRoom = new HashSet<androidx.room.c.h.d_2>(0);
    final androidx.room.c.h _infoHistoryRoom = new androidx.room.c.h("historyRoom", _columnsHistoryRoom, _foreignKeysHistoryRoom, _indicesHistoryRoom);
    final androidx.room.c.h _existingHistoryRoom = androidx.room.c.h.a(_db, "historyRoom");
    // The first mismatching table ends the check, so collectRoom is not examined when historyRoom
    // differs.
    if (! _infoHistoryRoom.equals(_existingHistoryRoom)) {
      // The message carries both the expected and the found schema for diagnosis.
      return new Q.b_2(false, "historyRoom(com.lib.storage.define.DBDefine.INFO_HISTORY).\n"
              + " Expected:\n" + _infoHistoryRoom + "\n"
              + " Found:\n" + _existingHistoryRoom);
    }
    final HashMap<String, androidx.room.c.h.a_2> _columnsCollectRoom = new HashMap<String, androidx.room.c.h.a_2>(13);
    _columnsCollectRoom.put("sid", new androidx.room.c.h.a_2("sid", "TEXT", true, 1, null, 1));
    _columnsCollectRoom.put("addDateTime", new androidx.room.c.h.a_2("addDateTime", "INTEGER", true, 0, null, 1));
    _columnsCollectRoom.put("duration", new androidx.room.c.h.a_2("duration", "INTEGER", true, 0, null, 1));
    _columnsCollectRoom.put("episodeCount", new androidx.room.c.h.a_2("episodeCount", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("browseEpisode", new androidx.room.c.h.a_2("browseEpisode", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("updateEpisode", new androidx.room.c.h.a_2("updateEpisode", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("title", new androidx.room.c.h.a_2("title", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("imgUrl", new androidx.room.c.h.a_2("imgUrl", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("imgHorizentalUrl", new androidx.room.c.h.a_2("imgHorizentalUrl", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("type", new androidx.room.c.h.a_2("type", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("linkType", new androidx.room.c.h.a_2("linkType", "INTEGER", true, 0, null, 1));
    _columnsCollectRoom.put("programUpdateTime", new androidx.room.c.h.a_2("programUpdateTime", "INTEGER", true, 0, null, 1));
    _columnsCollectRoom.put("packageName", new androidx.room.c.h.a_2("packageName", "TEXT", false, 0, null, 1));
    final HashSet<androidx.room.c.h.b_2> _foreignKeysCollectRoom = new HashSet<androidx.room.c.h.b_2>(0);
    final HashSet<androidx.room.c.h.d_2> _indicesCollectRoom = new HashSet<androidx.room.c.h.d_2>(0);
    final androidx.room.c.h _infoCollectRoom = new androidx.room.c.h("collectRoom", _columnsCollectRoom, _foreignKeysCollectRoom, _indicesCollectRoom);
    final androidx.room.c.h _existingCollectRoom = androidx.room.c.h.a(_db, "collectRoom");
    if (! _infoCollectRoom.equals(_existingCollectRoom)) {
      return new Q.b_2(false, "collectRoom(com.lib.storage.define.DBDefine.INFO_COLLECT).\n"
              + " Expected:\n" + _infoCollectRoom + "\n"
              + " Found:\n" + _existingCollectRoom);
    }
    // Reached only when both tables match.
    return new Q.b_2(true, null);
  }
}
