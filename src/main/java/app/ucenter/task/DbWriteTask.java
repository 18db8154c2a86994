/*
 * Takes data through setInput, orders record lists newest first for types 1 to 3, and stores the
 * result in the page cache for key under the table name dbName. In queryDbRecords it runs after a
 * DbTask query, and getOutput returns the same data unchanged.
 */
package app.ucenter.task;

import app.db.model.AppStorage.HistoryRecord;
import app.page.PageCache;
import app.page.DatabaseManager;
import app.theme2.StorageUtils;

import com.lib.trans.event.http.Step;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DbWriteTask extends Step {

    private String key;
    private Object data;
    private String dbName;
    private int type;

    // newest records first
    private Comparator<HistoryRecord> comparator = (t1, t2) -> Long.compare(t2.addDateTime, t1.addDateTime);

    public DbWriteTask(int type, String resource, String key) {
        this.type = type;
        this.dbName = resource;
        this.key = key;
    }

    @Override
    public <Params> void setInput(Params params) {
        this.data = params;
    }

    @Override
    public <TResult> TResult getOutput() {
        return (TResult) data;
    }

    @Override
    public boolean isSuccess() {
        // Sorting and storing both happen here. Data that is not a List is stored as it is, and
        // the step reports true regardless.
        if (type == 1 || type == 3 || type == 2) {
            if (data instanceof List) {
                List data = (List)this.data;
                // Sorts the list in place. Every element must be a HistoryRecord, or the
                // comparator throws ClassCastException.
                Collections.sort(data, comparator);
                this.data = data;
            }
        }
        PageCache pageCache = DatabaseManager.getInstance().getCache(key);
        StorageUtils.putInHolder(pageCache, dbName, data);
        return true;
    }
}
