package com.lib.storage.room;

import android.database.Cursor;

import androidx.room.O;
import androidx.room.T;
import androidx.room.ba;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CollectDao over collectRoom. Writes run between c and g; reads map each cursor row to
 * a new CollectRecord and close the cursor and release the query on every path.
 */
@SuppressWarnings("unchecked")
public final class CollectDaoImpl implements CollectDao {
  private final O database;

  private final androidx.room.j<app.db.model.AppStorage.CollectRecord> insertionAdapter;

  private final androidx.room.i<app.db.model.AppStorage.CollectRecord> updateAdapter;

  private final ba deleteBySidStatement;

  private final ba deleteByLinkTypeStatement;

  /**
   * The four statement holders are created once here and reused for every call.
   */
  public CollectDaoImpl(O database) {
    this.database = database;
    this.insertionAdapter = new CollectInsertAdapter(this, database);
    this.updateAdapter = new CollectUpdateAdapter(this, database);
    this.deleteBySidStatement = new CollectDeleteBySidStatement(this, database);
    this.deleteByLinkTypeStatement = new CollectDeleteByLinkTypeStatement(this, database);
  }

  @Override
  public void updateCollect(app.db.model.AppStorage.CollectRecord record) {
    database.b();
    // q runs only if the adapter call returns, and g runs either way, so a failing write never
    // reaches q.
    database.c();
    try {
      // Targets the row whose sid equals record.sid; no matching row means no change.
      updateAdapter.a(record);
      database.q();
    } finally {
      database.g();
    }
  }

  @Override
  public void insertCollect(app.db.model.AppStorage.CollectRecord record) {
    database.b();
    database.c();
    try {
      // Replaces an existing row with the same sid, per the OR REPLACE statement.
      insertionAdapter.a(record);
      database.q();
    } finally {
      database.g();
    }
  }

  @Override
  public void deleteCollectBySid(String sid) {
    database.b();
    // The statement is taken from its holder here and handed back in finally, even when execution
    // throws.
    final a.f.a.h _stmt = deleteBySidStatement.a();
    // A null sid binds NULL; sid = NULL matches no row in SQL, so nothing is deleted.
    if (sid == null) {
      _stmt.a(1);
    } else {
      _stmt.a(1, sid);
    }
    // Binding happens before the transaction starts; only execution runs inside it.
    database.c();
    try {
      _stmt.b();
      database.q();
    } finally {
      database.g();
      // Handed back after g, whether or not the delete succeeded.
      deleteBySidStatement.a(_stmt);
    }
  }

  @Override
  public List<app.db.model.AppStorage.CollectRecord> getAllCollect() {
    // Loads the whole table into one in-memory list.
    final String _sql = "SELECT * FROM collectRoom";
    // Zero arguments because the query has no placeholders.
    final T _statement = T.a(_sql, 0);
    database.b();
    final Cursor _cursor = androidx.room.c.c_2.a(database, _statement, false, null);
    try {
      // Indices are looked up by name, so mapping does not depend on the column order of SELECT *.
      final int _cursorIndexOfSid = androidx.room.c.b_2.b(_cursor, "sid");
      final int _cursorIndexOfAddDateTime = androidx.room.c.b_2.b(_cursor, "addDateTime");
      final int _cursorIndexOfDuration = androidx.room.c.b_2.b(_cursor, "duration");
      final int _cursorIndexOfEpisodeCount = androidx.room.c.b_2.b(_cursor, "episodeCount");
      final int _cursorIndexOfBrowseEpisode = androidx.room.c.b_2.b(_cursor, "browseEpisode");
      final int _cursorIndexOfUpdateEpisode = androidx.room.c.b_2.b(_cursor, "updateEpisode");
      final int _cursorIndexOfTitle = androidx.room.c.b_2.b(_cursor, "title");
      final int _cursorIndexOfImgUrl = androidx.room.c.b_2.b(_cursor, "imgUrl");
      final int _cursorIndexOfImgHorizentalUrl = androidx.room.c.b_2.b(_cursor, "imgHorizentalUrl");
      final int _cursorIndexOfType = androidx.room.c.b_2.b(_cursor, "type");
      final int _cursorIndexOfLinkType = androidx.room.c.b_2.b(_cursor, "linkType");
      final int _cursorIndexOfProgramUpdateTime = androidx.room.c.b_2.b(_cursor, "programUpdateTime");
      final int _cursorIndexOfPackageName = androidx.room.c.b_2.b(_cursor, "packageName");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<app.db.model.AppStorage.CollectRecord> _result = new ArrayList<app.db.model.AppStorage.CollectRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final app.db.model.AppStorage.CollectRecord _item;
        _item = new app.db.model.AppStorage.CollectRecord();
        final String _tmpSid;
        _tmpSid = _cursor.getString(_cursorIndexOfSid);
        _item.sid = _tmpSid;
        final long _tmpAddDateTime;
        // INTEGER columns are declared NOT NULL, so these primitive reads do not meet NULL values.
        _tmpAddDateTime = _cursor.getLong(_cursorIndexOfAddDateTime);
        _item.addDateTime = _tmpAddDateTime;
        final int _tmpDuration;
        // Read as int, so stored durations must stay within int range.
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
      return _result;
    } finally {
      _cursor.close();
      // Releases the query after the cursor closes, on both return and exception.
      _statement.h();
    }
  }

  @Override
  public app.db.model.AppStorage.CollectRecord getCollectBySid(String sid) {
    final String _sql = "SELECT * FROM collectRoom WHERE sid = (?)";
    // One placeholder, for sid.
    final T _statement = T.a(_sql, 1);
    if (sid == null) {
      // A null sid binds NULL, which matches no row, so the method returns null.
      _statement.a(1);
    } else {
      _statement.a(1, sid);
    }
    database.b();
    final Cursor _cursor = androidx.room.c.c_2.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfSid = androidx.room.c.b_2.b(_cursor, "sid");
      final int _cursorIndexOfAddDateTime = androidx.room.c.b_2.b(_cursor, "addDateTime");
      final int _cursorIndexOfDuration = androidx.room.c.b_2.b(_cursor, "duration");
      final int _cursorIndexOfEpisodeCount = androidx.room.c.b_2.b(_cursor, "episodeCount");
      final int _cursorIndexOfBrowseEpisode = androidx.room.c.b_2.b(_cursor, "browseEpisode");
      final int _cursorIndexOfUpdateEpisode = androidx.room.c.b_2.b(_cursor, "updateEpisode");
      final int _cursorIndexOfTitle = androidx.room.c.b_2.b(_cursor, "title");
      final int _cursorIndexOfImgUrl = androidx.room.c.b_2.b(_cursor, "imgUrl");
      final int _cursorIndexOfImgHorizentalUrl = androidx.room.c.b_2.b(_cursor, "imgHorizentalUrl");
      final int _cursorIndexOfType = androidx.room.c.b_2.b(_cursor, "type");
      final int _cursorIndexOfLinkType = androidx.room.c.b_2.b(_cursor, "linkType");
      final int _cursorIndexOfProgramUpdateTime = androidx.room.c.b_2.b(_cursor, "programUpdateTime");
      final int _cursorIndexOfPackageName = androidx.room.c.b_2.b(_cursor, "packageName");
      final app.db.model.AppStorage.CollectRecord _result;
      // Only the first row is read; sid is the primary key, so at most one row matches.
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
        // No matching row yields null, not an empty record.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.h();
    }
  }

  @Override
  public List<app.db.model.AppStorage.CollectRecord> getCollectByLinkType(int linkType) {
    final String _sql = "SELECT * FROM collectRoom WHERE linkType =(?)";
    final T _statement = T.a(_sql, 1);
    // Binds as an integer; a value no row carries returns an empty list.
    _statement.a(1, linkType);
    database.b();
    final Cursor _cursor = androidx.room.c.c_2.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfSid = androidx.room.c.b_2.b(_cursor, "sid");
      final int _cursorIndexOfAddDateTime = androidx.room.c.b_2.b(_cursor, "addDateTime");
      final int _cursorIndexOfDuration = androidx.room.c.b_2.b(_cursor, "duration");
      final int _cursorIndexOfEpisodeCount = androidx.room.c.b_2.b(_cursor, "episodeCount");
      final int _cursorIndexOfBrowseEpisode = androidx.room.c.b_2.b(_cursor, "browseEpisode");
      final int _cursorIndexOfUpdateEpisode = androidx.room.c.b_2.b(_cursor, "updateEpisode");
      final int _cursorIndexOfTitle = androidx.room.c.b_2.b(_cursor, "title");
      final int _cursorIndexOfImgUrl = androidx.room.c.b_2.b(_cursor, "imgUrl");
      final int _cursorIndexOfImgHorizentalUrl = androidx.room.c.b_2.b(_cursor, "imgHorizentalUrl");
      final int _cursorIndexOfType = androidx.room.c.b_2.b(_cursor, "type");
      final int _cursorIndexOfLinkType = androidx.room.c.b_2.b(_cursor, "linkType");
      final int _cursorIndexOfProgramUpdateTime = androidx.room.c.b_2.b(_cursor, "programUpdateTime");
      final int _cursorIndexOfPackageName = androidx.room.c.b_2.b(_cursor, "packageName");
      // Empty list when no row has this linkType.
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
      return _result;
    } finally {
      _cursor.close();
      _statement.h();
    }
  }

  @Override
  public void deleteCollectByLinkType(int linkType) {
    database.b();
    final a.f.a.h _stmt = deleteByLinkTypeStatement.a();
    // Every row with this linkType is removed by one statement inside the transaction.
    _stmt.a(1, linkType);
    database.c();
    try {
      _stmt.b();
      database.q();
    } finally {
      database.g();
      // Handed back to its holder after g, even on failure.
      deleteByLinkTypeStatement.a(_stmt);
    }
  }
}
