/*
 * Supplies the UPDATE for collectRoom and binds a CollectRecord to it: thirteen SET values
 * followed by the sid in the WHERE clause. CollectDaoImpl.updateCollect runs it inside a
 * transaction.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class CollectUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<app.db.model.AppStorage.CollectRecord> {
  final CollectDaoImpl daoImpl;

  CollectUpdateAdapter(CollectDaoImpl mDaoImpl, RoomDatabase database) {
    super(database);
    this.daoImpl = mDaoImpl;
  }

  @Override
  public String createQuery() {
    // OR ABORT: a constraint failure undoes this statement's changes and raises an error, while a
    // sid that matches no row updates zero rows without error.
    return "UPDATE OR ABORT `collectRoom` SET `sid` = ?,`addDateTime` = ?,`duration` = ?,`episodeCount` = ?,`browseEpisode` = ?,`updateEpisode` = ?,`title` = ?,`imgUrl` = ?,`imgHorizentalUrl` = ?,`type` = ?,`linkType` = ?,`programUpdateTime` = ?,`packageName` = ? WHERE `sid` = ?";
  }

  // Binds the new column values, then the sid of the row to update.
  @Override
  public void bind(SupportSQLiteStatement stmt, app.db.model.AppStorage.CollectRecord value) {
    // Placeholders 1 to 13 follow the SET order in createQuery(), the same order the insert
    // adapter uses.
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
    // Placeholder 14 is the WHERE sid and gets the same value as placeholder 1, so the key never
    // changes; for a null sid, sid = NULL matches no row and nothing is updated.
    if (value.sid == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, value.sid);
    }
  }
}
