/*
 * Supplies the insert statement for collectRoom and binds one CollectRecord's thirteen fields to
 * it; CollectDaoImpl.insertCollect calls insert on it inside a transaction.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class CollectInsertAdapter extends androidx.room.EntityInsertionAdapter<app.db.model.AppStorage.CollectRecord> {
  final CollectDaoImpl daoImpl;

  CollectInsertAdapter(CollectDaoImpl mDaoImpl, RoomDatabase database) {
    super(database);
    this.daoImpl = mDaoImpl;
  }

  @Override
  public String createQuery() {
    // OR REPLACE: a row whose sid already exists is deleted and the new one stored, so a re-insert
    // acts as an update of every column.
    return "INSERT OR REPLACE INTO `collectRoom` (`sid`,`addDateTime`,`duration`,`episodeCount`,`browseEpisode`,`updateEpisode`,`title`,`imgUrl`,`imgHorizentalUrl`,`type`,`linkType`,`programUpdateTime`,`packageName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  // Binds the record's columns in table order; null strings bind as NULL.
  @Override
  public void bind(SupportSQLiteStatement stmt, app.db.model.AppStorage.CollectRecord value) {
    // sid is NOT NULL in the table and has no default, so a null sid makes this insert fail
    // instead of being replaced.
    if (value.sid == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.sid);
    }
    // Placeholders are 1-based and follow the column order in createQuery(); reordering one side breaks the
    // other.
    stmt.bindLong(2, value.addDateTime);
    // int fields such as duration and linkType are widened to long when bound, so no value is
    // lost.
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
    // packageName is the last placeholder, 13, matching the thirteenth column named in
    // createQuery().
    if (value.packageName == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.packageName);
    }
  }
}
