/*
 * Supplies the DELETE by linkType that CollectDaoImpl acquires, binds at index 1 and releases on
 * each call.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class CollectDeleteByLinkTypeStatement extends SharedSQLiteStatement {
  final CollectDaoImpl daoImpl;

  CollectDeleteByLinkTypeStatement(CollectDaoImpl mDaoImpl, RoomDatabase database) {
    super(database);
    this.daoImpl = mDaoImpl;
  }

  @Override
  public String createQuery() {
    // One placeholder, bound with bindLong.
    final String _query = "DELETE FROM collectRoom WHERE linkType = (?)";
    return _query;
  }
}
