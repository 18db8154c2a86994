package com.lib.storage.room;

import androidx.room.O;
import androidx.room.ba;

class CollectDeleteBySidStatement extends ba {
  final CollectDaoImpl daoImpl;

  CollectDeleteBySidStatement(CollectDaoImpl mDaoImpl, O database) {
    super(database);
    this.daoImpl = mDaoImpl;
  }

  @Override
  public String c() {
    // The single placeholder is bound by deleteCollectBySid before each run.
    final String _query = "DELETE FROM collectRoom WHERE sid = (?)";
    return _query;
  }
}
