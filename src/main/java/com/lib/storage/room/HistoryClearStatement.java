/*
 * Supplies the reusable statement that deletes every row of historyRoom; HistoryDaoImpl.deleteAll
 * acquires, runs and releases it.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class HistoryClearStatement extends SharedSQLiteStatement {
  final HistoryDaoImpl dao;

  HistoryClearStatement(HistoryDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    String _query = "DELETE FROM historyRoom";
    return _query;
  }
}
