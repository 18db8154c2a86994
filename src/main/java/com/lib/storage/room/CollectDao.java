package com.lib.storage.room;

import androidx.room.J;
import androidx.room.ia;
import androidx.room.s;

import java.util.List;

@androidx.room.b_2
public interface CollectDao
{
    /**
     * onConflict 1 pairs with INSERT OR REPLACE in CollectInsertAdapter: an existing sid is
     * overwritten, not rejected.
     */
    @s(onConflict = 1)
    void insertCollect(app.db.model.AppStorage.CollectRecord record);

    @ia
    void updateCollect(app.db.model.AppStorage.CollectRecord record);

    /**
     * Returns null when no row has the sid.
     */
    @J("SELECT * FROM collectRoom WHERE sid = (:sid)")
    app.db.model.AppStorage.CollectRecord getCollectBySid(String sid);

    @J("DELETE FROM collectRoom WHERE sid = (:sid)")
    void deleteCollectBySid(String sid);

    @J("SELECT * FROM collectRoom")
    List<app.db.model.AppStorage.CollectRecord> getAllCollect();

    @J("SELECT * FROM collectRoom WHERE linkType =(:linkType)")
    List<app.db.model.AppStorage.CollectRecord> getCollectByLinkType(int linkType);

    @J("DELETE FROM collectRoom WHERE linkType = (:linkType)")
    void deleteCollectByLinkType(int linkType);
}
