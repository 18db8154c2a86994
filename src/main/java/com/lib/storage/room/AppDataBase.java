package com.lib.storage.room;

import androidx.room.O;

/**
 * Lists the two record tables; their columns must match the schema checks in DbCallback.
 */
@androidx.room.c_2(entities = {app.db.model.AppStorage.HistoryRecord.class, app.db.model.AppStorage.CollectRecord.class}, version = 1)
public abstract class AppDataBase extends O
{

    public abstract HistoryDao getHistoryDao();

    public abstract CollectDao getCollectDao();
}
