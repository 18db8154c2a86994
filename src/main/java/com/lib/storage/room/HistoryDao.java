/*
 * Declares the Room queries over the historyRoom table, looked up by sid, which HistoryDaoImpl
 * implements and HistoryManager calls.
 */
package com.lib.storage.room;

import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.db.model.AppStorage;

import java.util.List;

@androidx.room.Dao
public interface HistoryDao {

    @Query("SELECT * FROM historyRoom")
    List<AppStorage.HistoryRecord> getAll();

    @Query("DELETE FROM historyRoom WHERE sid = (:sid)")
    void deleteBySid(String sid);

    @Query("SELECT * FROM historyRoom WHERE sid = (:sid)")
    AppStorage.HistoryRecord getBySid(String sid);

    /**
     * The implementation runs this as INSERT OR REPLACE, so inserting a record whose key already
     * exists overwrites the stored row.
     */
    @Insert(onConflict = 1)
    void insert(AppStorage.HistoryRecord record);

    @Update
	void update(AppStorage.HistoryRecord record);

    @Query("DELETE FROM historyRoom")
    void deleteAll();
}
