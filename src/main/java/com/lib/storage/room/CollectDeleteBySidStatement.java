/*
 * Supplies the DELETE by sid that CollectDaoImpl acquires, binds at index 1 as a string or NULL,
 * and releases on each call.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class CollectDeleteBySidStatement extends SharedSQLiteStatement {
  final CollectDaoImpl daoImpl;

  CollectDeleteBySidStatement(CollectDaoImpl mDaoImpl, RoomDatabase database) {
    super(database);
    this.daoImpl = mDaoImpl;
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM collectRoom WHERE sid = (?)";
    return _query;
  }
}
