/*
 * Carries out the HistoryDao operations on a RoomDatabase. Writes go through adapters and shared
 * statements built once in the constructor, and each write runs inside its own transaction. Reads
 * build a pooled query, walk a cursor and copy every column into a new HistoryRecord. Each write
 * binds its parameters, executes, marks the transaction successful and then ends it, so an
 * exception leaves the transaction unmarked and its change is rolled back. Every acquired
 * statement and cursor is given back in a finally block.
 */
package com.lib.storage.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.model.AppStorage;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDaoImpl implements HistoryDao {
  private final RoomDatabase __db;

  /**
   * Binds a record into the INSERT OR REPLACE statement; it is created once and reused for every
   * insert.
   */
  private final androidx.room.EntityInsertionAdapter<AppStorage.HistoryRecord> __insertionAdapterOfHistoryRecord;

  /**
   * Matches a record to its row by sid and rewrites all thirteen columns.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<AppStorage.HistoryRecord> __updateAdapterOfHistoryRecord;

  /**
   * Pooled DELETE ... WHERE sid statement; each acquire below is paired with a release in a
   * finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryRecord = new HistoryInsertAdapter(this,    __db);
    this.__updateAdapterOfHistoryRecord = new HistoryUpdateAdapter(this,    __db);
    this.__preparedStmtOfDeleteBySid = new HistoryDeleteStatement(this,    __db);
    this.__preparedStmtOfDeleteAll = new HistoryClearStatement(this, __db);
  }

  @Override
  public void update(AppStorage.HistoryRecord record) {
    // handle binds the record and executes UPDATE ... WHERE sid, and its affected-row count is
    // discarded, so a sid with no stored row completes silently without any change.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHistoryRecord.handle(record);
      // Reached only if handle did not throw; without this mark, endTransaction rolls the change
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(AppStorage.HistoryRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replaces any row with the same key, so saving sid "a1" twice leaves one row holding the
      // second record's values.
      __insertionAdapterOfHistoryRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySid(String sid) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it stays out of the pool while in use.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySid.acquire();
    // A null sid binds SQL NULL; since sid = NULL is never true in SQL, that call deletes nothing.
    if (sid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the shared statement even when the delete throws.
      __preparedStmtOfDeleteBySid.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, execute and release pattern as deleteBySid, with no parameters to bind.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
  public AppStorage.HistoryRecord getBySid(String sid) {
    final String _sql = "SELECT * FROM historyRoom WHERE sid = (?)";
    // Takes a pooled query sized for one bind argument; it goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As in deleteBySid, a null sid binds NULL and so finds no row, which makes the method return
    // null.
    if (sid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than position, so the SELECT * column order does not
      // matter, and a missing column throws instead of filling the wrong field.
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
      final AppStorage.HistoryRecord _result;
      // Only the first row is read; when no row matches, the method returns null rather than an
      // empty record.
      if(_cursor.moveToFirst()) {
        _result = new AppStorage.HistoryRecord();
        _result.sid = _cursor.getString(_cursorIndexOfSid);
        // Each numeric column is read at the width of its field: addDateTime and programUpdateTime
        // as long, duration and linkType as int.
        _result.addDateTime = _cursor.getLong(_cursorIndexOfAddDateTime);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.episodeCount = _cursor.getString(_cursorIndexOfEpisodeCount);
        _result.browseEpisode = _cursor.getString(_cursorIndexOfBrowseEpisode);
        _result.updateEpisode = _cursor.getString(_cursorIndexOfUpdateEpisode);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _result.imgHorizentalUrl = _cursor.getString(_cursorIndexOfImgHorizentalUrl);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.linkType = _cursor.getInt(_cursorIndexOfLinkType);
        _result.programUpdateTime = _cursor.getLong(_cursorIndexOfProgramUpdateTime);
        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppStorage.HistoryRecord> getAll() {
    final String _sql = "SELECT * FROM historyRoom";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      // The list is sized to the row count up front; an empty table yields an empty list, never
      // null.
      final List<AppStorage.HistoryRecord> _result = new ArrayList<AppStorage.HistoryRecord>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once, in whatever
      // order SQLite returns them.
      while(_cursor.moveToNext()) {
        final AppStorage.HistoryRecord _item;
        _item = new AppStorage.HistoryRecord();
        _item.sid = _cursor.getString(_cursorIndexOfSid);
        _item.addDateTime = _cursor.getLong(_cursorIndexOfAddDateTime);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.episodeCount = _cursor.getString(_cursorIndexOfEpisodeCount);
        _item.browseEpisode = _cursor.getString(_cursorIndexOfBrowseEpisode);
        _item.updateEpisode = _cursor.getString(_cursorIndexOfUpdateEpisode);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.imgHorizentalUrl = _cursor.getString(_cursorIndexOfImgHorizentalUrl);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.linkType = _cursor.getInt(_cursorIndexOfLinkType);
        _item.programUpdateTime = _cursor.getLong(_cursorIndexOfProgramUpdateTime);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even if reading a column throws, so the cursor is always closed and the
      // query returned to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
