package com.lib.storage.room;

import androidx.room.O;

class CollectInsertAdapter extends androidx.room.j<app.db.model.AppStorage.CollectRecord> {
  final CollectDaoImpl daoImpl;

  CollectInsertAdapter(CollectDaoImpl mDaoImpl, O database) {
    super(database);
    this.daoImpl = mDaoImpl;
  }

  @Override
  public String c() {
    // OR REPLACE: a record whose sid already exists replaces the whole row, including columns the
    // caller left at default values.
    return "INSERT OR REPLACE INTO `collectRoom` (`sid`,`addDateTime`,`duration`,`episodeCount`,`browseEpisode`,`updateEpisode`,`title`,`imgUrl`,`imgHorizentalUrl`,`type`,`linkType`,`programUpdateTime`,`packageName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  // Binds the record's columns in table order; null strings bind as NULL.
  @Override
  public void a(a.f.a.h stmt, app.db.model.AppStorage.CollectRecord value) {
    // A null sid binds NULL into a NOT NULL key without a default, so the insert aborts instead of
    // storing the row.
    if (value.sid == null) {
      stmt.a(1);
    } else {
      stmt.a(1, value.sid);
    }
    // Placeholders are 1-based and follow the column order in c(); reordering one side breaks the
    // other.
    stmt.a(2, value.addDateTime);
    stmt.a(3, value.duration);
    if (value.episodeCount == null) {
      stmt.a(4);
    } else {
      stmt.a(4, value.episodeCount);
    }
    if (value.browseEpisode == null) {
      stmt.a(5);
    } else {
      stmt.a(5, value.browseEpisode);
    }
    if (value.updateEpisode == null) {
      stmt.a(6);
    } else {
      stmt.a(6, value.updateEpisode);
    }
    if (value.title == null) {
      stmt.a(7);
    } else {
      stmt.a(7, value.title);
    }
    if (value.imgUrl == null) {
      stmt.a(8);
    } else {
      stmt.a(8, value.imgUrl);
    }
    if (value.imgHorizentalUrl == null) {
      stmt.a(9);
    } else {
      stmt.a(9, value.imgHorizentalUrl);
    }
    if (value.type == null) {
      stmt.a(10);
    } else {
      stmt.a(10, value.type);
    }
    stmt.a(11, value.linkType);
    stmt.a(12, value.programUpdateTime);
    if (value.packageName == null) {
      stmt.a(13);
    } else {
      stmt.a(13, value.packageName);
    }
  }
}
