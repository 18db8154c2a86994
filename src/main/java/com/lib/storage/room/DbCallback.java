/*
 * Gives RoomOpenHelper the schema work for this database: it creates or drops historyRoom and
 * collectRoom, writes the identity hash into room_master_table, and checks on open that both
 * tables still match the expected columns. It forwards create, open and destructive-migration
 * events to the callbacks registered on the database, reaching them and the attach step through
 * AppDataBase_Impl's package-private methods. On open, the database is attached before any
 * callback runs.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;


import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

class DbCallback extends RoomOpenHelper.Delegate {
  /**
   * The database this delegate serves; used for its callback list and to attach the opened SQLite
   * database.
   */
  final AppDataBase_Impl database;

  /**
   * version is passed to RoomOpenHelper.Delegate; AppDataBase_Impl passes 1, the schema version.
   */
  DbCallback(AppDataBase_Impl mDatabase, int version) {
    super(version);
    this.database = mDatabase;
  }

  // Creates both tables and the master table holding the identity hash.
  @Override
  public void createAllTables(SupportSQLiteDatabase _db) {
    // Column names, types and NOT NULL flags must stay identical to the expected columns in onValidateSchema, or
    // the check on open reports a mismatch.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `historyRoom` (`sid` TEXT NOT NULL, `addDateTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `episodeCount` TEXT, `browseEpisode` TEXT, `updateEpisode` TEXT, `title` TEXT, `imgUrl` TEXT, `imgHorizentalUrl` TEXT, `type` TEXT, `linkType` INTEGER NOT NULL, `programUpdateTime` INTEGER NOT NULL, `packageName` TEXT, PRIMARY KEY(`sid`))");
    // collectRoom repeats historyRoom's column list and sid primary key exactly, and
    // onValidateSchema expects the two to be identical.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `collectRoom` (`sid` TEXT NOT NULL, `addDateTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `episodeCount` TEXT, `browseEpisode` TEXT, `updateEpisode` TEXT, `title` TEXT, `imgUrl` TEXT, `imgHorizentalUrl` TEXT, `type` TEXT, `linkType` INTEGER NOT NULL, `programUpdateTime` INTEGER NOT NULL, `packageName` TEXT, PRIMARY KEY(`sid`))");
    // room_master_table holds the identity hash that RoomOpenHelper compares on later opens.
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE keeps a single row under key 42 even if creation runs again; the hash must
    // equal the first one passed to RoomOpenHelper.
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '53b7c4920920950d44d131e25ad0d377')");
  }

  // Drops both tables and notifies the registered callbacks.
  @Override
  public void dropAllTables(SupportSQLiteDatabase _db) {
    // IF EXISTS lets this run even when either table is already gone; room_master_table is not
    // dropped here.
    _db.execSQL("DROP TABLE IF EXISTS `historyRoom`");
    _db.execSQL("DROP TABLE IF EXISTS `collectRoom`");
    // The callbacks may be null when none were registered; the size is read once, so callbacks
    // added during the loop are not visited.
    final List<? extends RoomDatabase.Callback> _callbacks = database.callbacks();
    if (_callbacks != null) {
      for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
        // Each callback is told that the old data was discarded.
        _callbacks.get(_i).onDestructiveMigration(_db);
      }
    }
  }

  // Notifies the registered callbacks that the database was created.
  @Override
  public void onCreate(SupportSQLiteDatabase _db) {
    // Same null check and fixed size as in dropAllTables.
    final List<? extends RoomDatabase.Callback> _callbacks = database.callbacks();
    if (_callbacks != null) {
      for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
        // Each callback gets the handle of the database that was just created.
        _callbacks.get(_i).onCreate(_db);
      }
    }
  }

  // Keeps the opened database, starts invalidation tracking and notifies the callbacks.
  @Override
  public void onOpen(SupportSQLiteDatabase _db) {
    // Attached first, so callbacks can already use the database and its invalidation tracker when
    // onOpen reaches them.
    database.attachDatabase(_db);
    final List<? extends RoomDatabase.Callback> _callbacks = database.callbacks();
    if (_callbacks != null) {
      for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
        _callbacks.get(_i).onOpen(_db);
      }
    }
  }

  /**
   * Nothing to do after a migration.
   */
  @Override
  public void onPostMigrate(SupportSQLiteDatabase _db) {
  }

  @Override
  public void onPreMigrate(SupportSQLiteDatabase db) {
    // Before migration steps run, DBUtil removes any FTS sync triggers found in the database.
    DBUtil.dropFtsSyncTriggers(db);
  }

  // Compares the expected schema of both tables with the one found in the database.
  @Override
  public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
    // Capacity 13 equals the column count. Column arguments are name, affinity type, NOT NULL
    // flag, primary-key position and default value; sid alone has position 1, and 0 marks columns
    // outside the key.
    final HashMap<String, TableInfo.Column> _columnsHistoryRoom = new HashMap<String, TableInfo.Column>(13);
    _columnsHistoryRoom.put("sid", new TableInfo.Column("sid", "TEXT", true, 1, null, 1));
    _columnsHistoryRoom.put("addDateTime", new TableInfo.Column("addDateTime", "INTEGER", true, 0, null, 1));
    _columnsHistoryRoom.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
    _columnsHistoryRoom.put("episodeCount", new TableInfo.Column("episodeCount", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("browseEpisode", new TableInfo.Column("browseEpisode", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("updateEpisode", new TableInfo.Column("updateEpisode", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("imgHorizentalUrl", new TableInfo.Column("imgHorizentalUrl", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
    _columnsHistoryRoom.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0, null, 1));
    _columnsHistoryRoom.put("programUpdateTime", new TableInfo.Column("programUpdateTime", "INTEGER", true, 0, null, 1));
    _columnsHistoryRoom.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
    // Empty sets: the expected table declares no foreign keys and no indices.
    final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryRoom = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesHistoryRoom = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoHistoryRoom = new TableInfo("historyRoom", _columnsHistoryRoom, _foreignKeysHistoryRoom, _indicesHistoryRoom);
    // TableInfo.read builds the same kind of description from the live table, so the two can be
    // compared with equals.
    final TableInfo _existingHistoryRoom = TableInfo.read(_db, "historyRoom");
    // Returns at the first mismatch, so when historyRoom fails, collectRoom is not checked at all.
    if (! _infoHistoryRoom.equals(_existingHistoryRoom)) {
      // The message names the table and prints the expected and found descriptions, showing which
      // column differs.
      return new RoomOpenHelper.ValidationResult(false, "historyRoom(com.lib.storage.define.DBDefine.INFO_HISTORY).\n"
              + " Expected:\n" + _infoHistoryRoom + "\n"
              + " Found:\n" + _existingHistoryRoom);
    }
    // Same expectation for collectRoom, column for column.
    final HashMap<String, TableInfo.Column> _columnsCollectRoom = new HashMap<String, TableInfo.Column>(13);
    _columnsCollectRoom.put("sid", new TableInfo.Column("sid", "TEXT", true, 1, null, 1));
    _columnsCollectRoom.put("addDateTime", new TableInfo.Column("addDateTime", "INTEGER", true, 0, null, 1));
    _columnsCollectRoom.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
    _columnsCollectRoom.put("episodeCount", new TableInfo.Column("episodeCount", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("browseEpisode", new TableInfo.Column("browseEpisode", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("updateEpisode", new TableInfo.Column("updateEpisode", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("imgHorizentalUrl", new TableInfo.Column("imgHorizentalUrl", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
    _columnsCollectRoom.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0, null, 1));
    _columnsCollectRoom.put("programUpdateTime", new TableInfo.Column("programUpdateTime", "INTEGER", true, 0, null, 1));
    _columnsCollectRoom.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysCollectRoom = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesCollectRoom = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoCollectRoom = new TableInfo("collectRoom", _columnsCollectRoom, _foreignKeysCollectRoom, _indicesCollectRoom);
    final TableInfo _existingCollectRoom = TableInfo.read(_db, "collectRoom");
    if (! _infoCollectRoom.equals(_existingCollectRoom)) {
      return new RoomOpenHelper.ValidationResult(false, "collectRoom(com.lib.storage.define.DBDefine.INFO_COLLECT).\n"
              + " Expected:\n" + _infoCollectRoom + "\n"
              + " Found:\n" + _existingCollectRoom);
    }
    // Both tables matched, so the schema is valid and no error message is needed.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
