/*
 * Gives the app one shared entry point to the history and collect tables. getInstance returns a
 * lazily created instance, init must be called with a Context to open the Room database, and each
 * method then forwards to the history or collect DAO. Until init runs, every read returns null and
 * every write does nothing. Collect reads return CollectRecord objects in HistoryRecord-typed
 * lists.
 */
package com.lib.storage.room;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;

import app.theme2.CollectionUtil;
import app.db.model.AppStorage;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {

    private static HistoryManager instance;
    private AppDataBase database;

    /**
     * The null check outside the lock skips synchronization once the instance exists; the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static HistoryManager getInstance(){
        if (instance == null) {
            synchronized (HistoryManager.class){
                if (instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        // allowMainThreadQueries lets every DAO call below run on the caller's thread, including
        // the UI thread, since none of these methods switches threads. Calling init again builds a
        // new database object and replaces the old one.
        this.database = Room.databaseBuilder(context, AppDataBase.class, "pudding_data_release").allowMainThreadQueries().build();
    }

    public List<AppStorage.HistoryRecord> getAllCollects(){
        if (this.database != null) {
            // CollectRecord is assignable to HistoryRecord, so the copy loop only widens the
            // list's element type; an empty result falls through to return null.
            List<AppStorage.CollectRecord> results = this.database.getCollectDao().getAllCollect();
            if (!CollectionUtil.isListEmpty(results)){
                List<AppStorage.HistoryRecord> resultCopy = new ArrayList<>();
                for(int i = 0; i < results.size(); i ++){
                    resultCopy.add(results.get(i));//列表采用历史记录结构，copy一次；
                }
                return resultCopy;
            }
        }
        return null;
    }

    public List<AppStorage.HistoryRecord> getAllHistory(){
        if (this.database != null) {
            // Unlike the collect getters, this returns the DAO list as it is, so an empty table
            // gives an empty list rather than null.
            return this.database.getHistoryDao().getAll();
        }
        return null;
    }

    public void saveCollect(AppStorage.CollectRecord record){
        if (this.database != null && record != null){
            this.database.getCollectDao().insertCollect(record);
        }
    }

    public AppStorage.HistoryRecord getHistory(String sid){
        // TextUtils.isEmpty rejects both null and "", so a blank sid returns null without
        // querying.
        if (this.database != null && !TextUtils.isEmpty(sid)) {
            return this.database.getHistoryDao().getBySid(sid);
        }
        return null;
    }

    public void deleteCollect(String sid){
        if (this.database != null && !TextUtils.isEmpty(sid)) {
            this.database.getCollectDao().deleteCollectBySid(sid);
        }
    }

    public void clearCollectsByType(int type){
        if (this.database != null) {
            this.database.getCollectDao().deleteCollectByLinkType(type);
        }
    }

    public List<AppStorage.HistoryRecord> getCollectsByType(int type){
        if (this.database != null) {
            List<AppStorage.CollectRecord> results = this.database.getCollectDao().getCollectByLinkType(type);
            // As in getAllCollects, an empty result for this type returns null rather than an
            // empty list.
            if (!CollectionUtil.isListEmpty(results)){
                List<AppStorage.HistoryRecord> resultCopy = new ArrayList<>();
                for(int i = 0; i < results.size(); i ++){
                    resultCopy.add(results.get(i));//列表采用历史记录结构，copy一次；
                }
                return resultCopy;
            }
        }
        return null;
    }

    public AppStorage.HistoryRecord getCollect(String sid){
        if (this.database != null && !TextUtils.isEmpty(sid)) {
            return this.database.getCollectDao().getCollectBySid(sid);
        }
        return null;
    }

    public void saveHistory(AppStorage.HistoryRecord record){
        if (this.database != null && record != null) {
            // The DAO insert replaces a row with the same key, so this both adds new history and
            // overwrites an existing entry.
            this.database.getHistoryDao().insert(record);
        }
    }

    public void clearHistory(){
        if (this.database != null) {
            this.database.getHistoryDao().deleteAll();
        }
    }

    public void updateCollect(AppStorage.CollectRecord record){
        if (this.database != null && record != null) {
            this.database.getCollectDao().updateCollect(record);
        }
    }

    public void deleteHistory(String sid){
        if (this.database != null && !TextUtils.isEmpty(sid)) {
            this.database.getHistoryDao().deleteBySid(sid);
        }
    }

    public void updateHistory(AppStorage.HistoryRecord record){
        if (this.database != null && record != null) {
            // Matches by sid; if no stored row has that sid, nothing is written and no error is
            // reported, whereas saveHistory would add the record.
            this.database.getHistoryDao().update(record);
        }
    }
}
