/*
 * Executes each CollectDao operation against collectRoom through the database handed in. Inserts
 * and updates go through the two adapters, the two deletes through shared statements bound on each
 * call, and the three reads through a pooled RoomSQLiteQuery plus a cursor whose columns are
 * looked up by name. Each method first asserts it is not inside a suspending transaction. The
 * adapters and statements are built once in the constructor and reused for the life of this
 * object.
 */
package com.lib.storage.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CollectDao over collectRoom. Writes run between beginTransaction and endTransaction;
 * reads map each cursor row to a new CollectRecord and close the cursor and release the query on
 * every path.
 */
@SuppressWarnings("unchecked")
public final class CollectDaoImpl implements CollectDao {
  /**
   * The database that every adapter and statement is built on; each method uses its transactions
   * and query helpers.
   */
  private final RoomDatabase database;

  /**
   * Builds and runs the INSERT OR REPLACE statement defined in CollectInsertAdapter.
   */
  private final androidx.room.EntityInsertionAdapter<app.db.model.AppStorage.CollectRecord> insertionAdapter;

  /**
   * Runs CollectUpdateAdapter's UPDATE, which matches the row by sid.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<app.db.model.AppStorage.CollectRecord> updateAdapter;

  /**
   * Each call acquires this statement, binds it, runs it and releases it, so every acquire must be
   * paired with a release.
   */
  private final SharedSQLiteStatement deleteBySidStatement;

  /**
   * Same acquire, bind, run and release pattern as deleteBySidStatement, for the delete by
   * linkType.
   */
  private final SharedSQLiteStatement deleteByLinkTypeStatement;

  /**
   * Creates the four helpers once; each receives this DAO and the same database.
   */
  public CollectDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new CollectInsertAdapter(this, database);
    this.updateAdapter = new CollectUpdateAdapter(this, database);
    this.deleteBySidStatement = new CollectDeleteBySidStatement(this, database);
    this.deleteByLinkTypeStatement = new CollectDeleteByLinkTypeStatement(this, database);
  }

  @Override
  public void updateCollect(app.db.model.AppStorage.CollectRecord record) {
    // Fails fast when the caller is inside a suspending transaction, before the transaction below
    // is opened.
    database.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only if the adapter call returns, and endTransaction runs
    // either way, so a failing write never reaches setTransactionSuccessful.
    database.beginTransaction();
    try {
      // handle binds the record and runs the UPDATE; its returned row count is discarded, so the
      // caller cannot tell whether a row with that sid existed.
      updateAdapter.handle(record);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertCollect(app.db.model.AppStorage.CollectRecord record) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // With INSERT OR REPLACE, calling this twice with the same sid leaves one row holding the
      // second record's values.
      insertionAdapter.insert(record);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteCollectBySid(String sid) {
    database.assertNotSuspendingTransaction();
    // Acquired before binding; the finally block below releases it however the delete ends.
    final SupportSQLiteStatement _stmt = deleteBySidStatement.acquire();
    // A null sid binds NULL, and sid = NULL matches no row in SQL, so nothing is deleted.
    if (sid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sid);
    }
    database.beginTransaction();
    try {
      // The deleted-row count is not returned, so deleting an unknown sid completes without any
      // signal.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Handed back after endTransaction, whether or not the delete succeeded.
      deleteBySidStatement.release(_stmt);
    }
  }

  @Override
  public List<app.db.model.AppStorage.CollectRecord> getAllCollect() {
    // No ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM collectRoom";
    // The 0 is the number of bind arguments; the query is handed back by release in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are looked up once by name before the loop, so they do not depend on the column
      // order of SELECT *; a missing column throws and fails the read.
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfAddDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addDateTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfEpisodeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeCount");
      final int _cursorIndexOfBrowseEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "browseEpisode");
      final int _cursorIndexOfUpdateEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "updateEpisode");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfImgHorizentalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgHorizentalUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkType");
      final int _cursorIndexOfProgramUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "programUpdateTime");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<app.db.model.AppStorage.CollectRecord> _result = new ArrayList<app.db.model.AppStorage.CollectRecord>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and stops after
      // the last.
      while(_cursor.moveToNext()) {
        final app.db.model.AppStorage.CollectRecord _item;
        _item = new app.db.model.AppStorage.CollectRecord();
        final String _tmpSid;
        // A NULL in a nullable TEXT column comes back as a null String field.
        _tmpSid = _cursor.getString(_cursorIndexOfSid);
        _item.sid = _tmpSid;
        final long _tmpAddDateTime;
        // Columns declared INTEGER NOT NULL map to primitive fields and are read directly with
        // getLong or getInt.
        _tmpAddDateTime = _cursor.getLong(_cursorIndexOfAddDateTime);
        _item.addDateTime = _tmpAddDateTime;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final String _tmpEpisodeCount;
        _tmpEpisodeCount = _cursor.getString(_cursorIndexOfEpisodeCount);
        _item.episodeCount = _tmpEpisodeCount;
        final String _tmpBrowseEpisode;
        _tmpBrowseEpisode = _cursor.getString(_cursorIndexOfBrowseEpisode);
        _item.browseEpisode = _tmpBrowseEpisode;
        final String _tmpUpdateEpisode;
        _tmpUpdateEpisode = _cursor.getString(_cursorIndexOfUpdateEpisode);
        _item.updateEpisode = _tmpUpdateEpisode;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.title = _tmpTitle;
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.imgUrl = _tmpImgUrl;
        final String _tmpImgHorizentalUrl;
        _tmpImgHorizentalUrl = _cursor.getString(_cursorIndexOfImgHorizentalUrl);
        _item.imgHorizentalUrl = _tmpImgHorizentalUrl;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final int _tmpLinkType;
        _tmpLinkType = _cursor.getInt(_cursorIndexOfLinkType);
        _item.linkType = _tmpLinkType;
        final long _tmpProgramUpdateTime;
        _tmpProgramUpdateTime = _cursor.getLong(_cursorIndexOfProgramUpdateTime);
        _item.programUpdateTime = _tmpProgramUpdateTime;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.packageName = _tmpPackageName;
        _result.add(_item);
      }
      // The return value is computed before the finally block runs, so the cursor is closed only
      // after the list is fully built.
      return _result;
    } finally {
      // Closes the cursor, then hands the query back; both steps run whether the mapping returned
      // or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public app.db.model.AppStorage.CollectRecord getCollectBySid(String sid) {
    // Same column mapping as getAllCollect, but at most one record is built.
    final String _sql = "SELECT * FROM collectRoom WHERE sid = (?)";
    // One bind argument, for the sid placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null sid binds NULL, which matches no row, so the method returns null.
    if (sid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfAddDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addDateTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfEpisodeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeCount");
      final int _cursorIndexOfBrowseEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "browseEpisode");
      final int _cursorIndexOfUpdateEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "updateEpisode");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfImgHorizentalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgHorizentalUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkType");
      final int _cursorIndexOfProgramUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "programUpdateTime");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final app.db.model.AppStorage.CollectRecord _result;
      // sid is the primary key, so at most one row can match; when moveToFirst is false there is
      // no match.
      if(_cursor.moveToFirst()) {
        _result = new app.db.model.AppStorage.CollectRecord();
        final String _tmpSid;
        _tmpSid = _cursor.getString(_cursorIndexOfSid);
        _result.sid = _tmpSid;
        final long _tmpAddDateTime;
        _tmpAddDateTime = _cursor.getLong(_cursorIndexOfAddDateTime);
        _result.addDateTime = _tmpAddDateTime;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.duration = _tmpDuration;
        final String _tmpEpisodeCount;
        _tmpEpisodeCount = _cursor.getString(_cursorIndexOfEpisodeCount);
        _result.episodeCount = _tmpEpisodeCount;
        final String _tmpBrowseEpisode;
        _tmpBrowseEpisode = _cursor.getString(_cursorIndexOfBrowseEpisode);
        _result.browseEpisode = _tmpBrowseEpisode;
        final String _tmpUpdateEpisode;
        _tmpUpdateEpisode = _cursor.getString(_cursorIndexOfUpdateEpisode);
        _result.updateEpisode = _tmpUpdateEpisode;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.title = _tmpTitle;
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _result.imgUrl = _tmpImgUrl;
        final String _tmpImgHorizentalUrl;
        _tmpImgHorizentalUrl = _cursor.getString(_cursorIndexOfImgHorizentalUrl);
        _result.imgHorizentalUrl = _tmpImgHorizentalUrl;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.type = _tmpType;
        final int _tmpLinkType;
        _tmpLinkType = _cursor.getInt(_cursorIndexOfLinkType);
        _result.linkType = _tmpLinkType;
        final long _tmpProgramUpdateTime;
        _tmpProgramUpdateTime = _cursor.getLong(_cursorIndexOfProgramUpdateTime);
        _result.programUpdateTime = _tmpProgramUpdateTime;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.packageName = _tmpPackageName;
      } else {
        // No matching row gives null, not an empty record.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<app.db.model.AppStorage.CollectRecord> getCollectByLinkType(int linkType) {
    // Returns every record whose linkType equals the argument, possibly an empty list.
    final String _sql = "SELECT * FROM collectRoom WHERE linkType =(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The int is widened to long for binding; for example, linkType 2 binds as 2L and matches rows
    // storing INTEGER 2.
    _statement.bindLong(1, linkType);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfAddDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addDateTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfEpisodeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeCount");
      final int _cursorIndexOfBrowseEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "browseEpisode");
      final int _cursorIndexOfUpdateEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "updateEpisode");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfImgHorizentalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgHorizentalUrl");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkType");
      final int _cursorIndexOfProgramUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "programUpdateTime");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      // An empty list, never null, when no row has this linkType.
      final List<app.db.model.AppStorage.CollectRecord> _result = new ArrayList<app.db.model.AppStorage.CollectRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final app.db.model.AppStorage.CollectRecord _item;
        _item = new app.db.model.AppStorage.CollectRecord();
        final String _tmpSid;
        _tmpSid = _cursor.getString(_cursorIndexOfSid);
        _item.sid = _tmpSid;
        final long _tmpAddDateTime;
        _tmpAddDateTime = _cursor.getLong(_cursorIndexOfAddDateTime);
        _item.addDateTime = _tmpAddDateTime;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final String _tmpEpisodeCount;
        _tmpEpisodeCount = _cursor.getString(_cursorIndexOfEpisodeCount);
        _item.episodeCount = _tmpEpisodeCount;
        final String _tmpBrowseEpisode;
        _tmpBrowseEpisode = _cursor.getString(_cursorIndexOfBrowseEpisode);
        _item.browseEpisode = _tmpBrowseEpisode;
        final String _tmpUpdateEpisode;
        _tmpUpdateEpisode = _cursor.getString(_cursorIndexOfUpdateEpisode);
        _item.updateEpisode = _tmpUpdateEpisode;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.title = _tmpTitle;
        final String _tmpImgUrl;
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.imgUrl = _tmpImgUrl;
        final String _tmpImgHorizentalUrl;
        _tmpImgHorizentalUrl = _cursor.getString(_cursorIndexOfImgHorizentalUrl);
        _item.imgHorizentalUrl = _tmpImgHorizentalUrl;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final int _tmpLinkType;
        _tmpLinkType = _cursor.getInt(_cursorIndexOfLinkType);
        _item.linkType = _tmpLinkType;
        final long _tmpProgramUpdateTime;
        _tmpProgramUpdateTime = _cursor.getLong(_cursorIndexOfProgramUpdateTime);
        _item.programUpdateTime = _tmpProgramUpdateTime;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.packageName = _tmpPackageName;
        _result.add(_item);
      }
      // The list is built before the finally block closes the cursor.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteCollectByLinkType(int linkType) {
    // Same assert, acquire, bind, transaction and release order as deleteCollectBySid, with an int
    // bound instead of a string.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByLinkTypeStatement.acquire();
    _stmt.bindLong(1, linkType);
    database.beginTransaction();
    try {
      // One statement removes every row with that linkType; the count is not returned.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Handed back to its holder after endTransaction, even on failure.
      deleteByLinkTypeStatement.release(_stmt);
    }
  }
}
