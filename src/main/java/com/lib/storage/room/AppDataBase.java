/*
 * Declares the Room database for history and collect records at schema version 1, with a DAO
 * getter for each.
 */
package com.lib.storage.room;

import androidx.room.RoomDatabase;

@androidx.room.Database(entities = {app.db.model.AppStorage.HistoryRecord.class, app.db.model.AppStorage.CollectRecord.class}, version = 1)
public abstract class AppDataBase extends RoomDatabase
{

    public abstract HistoryDao getHistoryDao();

    public abstract CollectDao getCollectDao();
}
