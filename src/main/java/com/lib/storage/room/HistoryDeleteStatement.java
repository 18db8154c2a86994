/*
 * Supplies the reusable single-parameter delete that HistoryDaoImpl.deleteBySid binds with a sid,
 * acquires and releases around each call.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class HistoryDeleteStatement extends SharedSQLiteStatement {
  final HistoryDaoImpl dao;

  HistoryDeleteStatement(HistoryDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM historyRoom WHERE sid = (?)";
    return _query;
  }
}
