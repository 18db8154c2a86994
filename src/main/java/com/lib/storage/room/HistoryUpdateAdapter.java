/*
 * Writes a changed HistoryRecord back over the historyRoom row with the same sid.
 * HistoryDaoImpl.update passes records to it inside a transaction, and bind fills thirteen SET
 * values followed by the sid for the WHERE clause.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.model.AppStorage;

class HistoryUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<AppStorage.HistoryRecord> {
  final HistoryDaoImpl dao;

  HistoryUpdateAdapter(HistoryDaoImpl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint failure abort this statement and throw, which skips
    // setTransactionSuccessful in HistoryDaoImpl.update, so the transaction is rolled back.
    return "UPDATE OR ABORT `historyRoom` SET `sid` = ?,`addDateTime` = ?,`duration` = ?,`episodeCount` = ?,`browseEpisode` = ?,`updateEpisode` = ?,`title` = ?,`imgUrl` = ?,`imgHorizentalUrl` = ?,`type` = ?,`linkType` = ?,`programUpdateTime` = ?,`packageName` = ? WHERE `sid` = ?";
  }

  /**
   * Positions 1 to 13 mirror the SET list, and position 14 binds sid again for WHERE, so the row
   * is matched by the record's own sid and its sid is rewritten to the same value.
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
    // With a null sid the WHERE compares against NULL, which matches no row, so nothing is
    // updated.
    if (value.sid == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, value.sid);
    }
  }
}
