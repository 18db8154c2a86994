package com.lib.storage.room;

import androidx.room.O;
import androidx.room.ba;

class CollectDeleteByLinkTypeStatement extends ba {
  final CollectDaoImpl daoImpl;

  CollectDeleteByLinkTypeStatement(CollectDaoImpl mDaoImpl, O database) {
    super(database);
    this.daoImpl = mDaoImpl;
  }

  @Override
  public String c() {
    // Removes every row with the given linkType; the placeholder is bound by
    // deleteCollectByLinkType.
    final String _query = "DELETE FROM collectRoom WHERE linkType = (?)";
    return _query;
  }
}
