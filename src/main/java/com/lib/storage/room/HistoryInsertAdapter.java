/*
 * Turns one HistoryRecord into an INSERT OR REPLACE on historyRoom. HistoryDaoImpl.insert hands it
 * records inside a transaction, and bind fills the thirteen placeholders in the same order as the
 * column list.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.model.AppStorage;

class HistoryInsertAdapter extends androidx.room.EntityInsertionAdapter<AppStorage.HistoryRecord> {
  final HistoryDaoImpl dao;

  HistoryInsertAdapter(HistoryDaoImpl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // OR REPLACE removes a row whose key collides and writes the new one, so insert acts as an
    // upsert by key.
    return "INSERT OR REPLACE INTO `historyRoom` (`sid`,`addDateTime`,`duration`,`episodeCount`,`browseEpisode`,`updateEpisode`,`title`,`imgUrl`,`imgHorizentalUrl`,`type`,`linkType`,`programUpdateTime`,`packageName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Placeholder numbers are 1-based and follow the column list above, so adding or reordering a
   * column means renumbering every later bind. String fields that are null are bound as SQL NULL,
   * while primitive fields always bind their value.
   */
  @Override
  public void bind(SupportSQLiteStatement stmt, AppStorage.HistoryRecord value) {
    if (value.sid == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.sid);
    }
    stmt.bindLong(2, value.addDateTime);
    stmt.bindLong(3, value.duration);
    if (value.episodeCount == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.episodeCount);
    }
    if (value.browseEpisode == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.browseEpisode);
    }
    if (value.updateEpisode == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.updateEpisode);
    }
    if (value.title == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.title);
    }
    if (value.imgUrl == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.imgUrl);
    }
    if (value.imgHorizentalUrl == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.imgHorizentalUrl);
    }
    if (value.type == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.type);
    }
    stmt.bindLong(11, value.linkType);
    stmt.bindLong(12, value.programUpdateTime);
    if (value.packageName == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.packageName);
    }
  }
}
