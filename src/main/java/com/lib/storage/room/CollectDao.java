/*
 * Declares the reads and writes on collectRoom that CollectDaoImpl carries out, keyed by sid or
 * filtered by linkType.
 */
package com.lib.storage.room;

import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@androidx.room.Dao
public interface CollectDao
{
    /**
     * CollectInsertAdapter runs this as INSERT OR REPLACE, so inserting a record whose sid already
     * exists replaces that row.
     */
    @Insert(onConflict = 1)
    void insertCollect(app.db.model.AppStorage.CollectRecord record);

    @Update
    void updateCollect(app.db.model.AppStorage.CollectRecord record);

    /**
     * Returns null when no row has this sid.
     */
    @Query("SELECT * FROM collectRoom WHERE sid = (:sid)")
    app.db.model.AppStorage.CollectRecord getCollectBySid(String sid);

    @Query("DELETE FROM collectRoom WHERE sid = (:sid)")
    void deleteCollectBySid(String sid);

    @Query("SELECT * FROM collectRoom")
    List<app.db.model.AppStorage.CollectRecord> getAllCollect();

    @Query("SELECT * FROM collectRoom WHERE linkType =(:linkType)")
    List<app.db.model.AppStorage.CollectRecord> getCollectByLinkType(int linkType);

    @Query("DELETE FROM collectRoom WHERE linkType = (:linkType)")
    void deleteCollectByLinkType(int linkType);
}
