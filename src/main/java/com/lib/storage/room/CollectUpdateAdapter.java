package com.lib.storage.room;

import androidx.room.O;

class CollectUpdateAdapter extends androidx.room.i<app.db.model.AppStorage.CollectRecord> {
  final CollectDaoImpl daoImpl;

  CollectUpdateAdapter(CollectDaoImpl mDaoImpl, O database) {
    super(database);
    this.daoImpl = mDaoImpl;
  }

  @Override
  public String c() {
    // Matches by sid and rewrites every column; a record whose sid has no row changes nothing.
    return "UPDATE OR ABORT `collectRoom` SET `sid` = ?,`addDateTime` = ?,`duration` = ?,`episodeCount` = ?,`browseEpisode` = ?,`updateEpisode` = ?,`title` = ?,`imgUrl` = ?,`imgHorizentalUrl` = ?,`type` = ?,`linkType` = ?,`programUpdateTime` = ?,`packageName` = ? WHERE `sid` = ?";
  }

  // Binds the new column values, then the sid of the row to update.
  @Override
  public void a(a.f.a.h stmt, app.db.model.AppStorage.CollectRecord value) {
    // Indexes 1 to 13 follow the SET order; index 14 is the WHERE sid.
    if (value.sid == null) {
      stmt.a(1);
    } else {
      stmt.a(1, value.sid);
    }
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
    // The same sid fills the WHERE clause, so the key itself never changes through this update.
    if (value.sid == null) {
      stmt.a(14);
    } else {
      stmt.a(14, value.sid);
    }
  }
}
