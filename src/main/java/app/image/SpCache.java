/*
 * Sits in front of a SharedPreferences file with a memory map loaded from getAll at construction;
 * reads are served from the map, and writes update it at once. Each changed write or removal
 * becomes a PendingEdit in a Vector. enqueue submits an EditCommitTask to a one-thread executor
 * unless the volatile committing flag shows a drain is already running. That task commits the
 * queued edits in order, so the file catches up with the map later. Typed getters cast whatever
 * the map holds for the key.
 */
package app.image;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** SharedPreference优化 */
public class SpCache {

    /** 内存SharedPreference */
    private Map<String, Object> cache;
    /** SharedPreference引用 */
    final SharedPreferences prefs;
    /** 持久化线程池 */
    private ExecutorService executor;
    /** 持久化数据队列 */
    Vector<PendingEdit> pending;
    /** 持久化线程是否繁忙 */
    volatile boolean committing = false;

    /**SharedPreference缓存设置*/
    public SpCache(SharedPreferences prefs) {
        this.prefs = prefs;
        executor = Executors.newFixedThreadPool(1);
        pending = new Vector();
        // getAll gives the values currently in the file, so the map starts in step with disk.
        cache = (Map<String, Object>) prefs.getAll();
        if (cache == null) {
            cache = new HashMap();
        }
    }

    /**重新缓存数据*/
    private void reload() {
        executor = Executors.newFixedThreadPool(1);
        pending = new Vector();
        cache = (Map<String, Object>) prefs.getAll();
        if (cache == null) {
            cache = new HashMap();
        }
    }

    /**SharedPreference */
    public SharedPreferences getPrefs() {
        return prefs;
    }


    /**
     * Writes to the process-wide MemoryStorage, not to this map or to the file; a null value
     * removes the key there.
     */
    public void setMemory(String key, Object value) {
        MemoryStorage.getInstance().put(key, value);
    }

    /**SharedPreference */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return (Set) getObject(key, defaultValue);
    }

    /**SharedPreference */
    public SpCache putStringSet(String key, Set<String> value) {
        return putWithType(key, value, PendingEdit.TYPE_STRING_SET);
    }

    /**SharedPreference */
    public long getLong(String key, long defaultValue) {
        // The cast throws ClassCastException if the key holds another boxed type; for example,
        // getLong on a key stored by putInt fails.
        return (Long) getObject(key, defaultValue);
    }

    /**SharedPreference */
    public SpCache putLong(String key, long value) {
        return putWithType(key, value, PendingEdit.TYPE_LONG);
    }

    /**SharedPreference */
    public float getFloat(String key, float defaultValue) {
        return (Float) getObject(key, defaultValue);
    }

    /**SharedPreference */
    public SpCache putFloat(String key, float value) {
        return putWithType(key, value, PendingEdit.TYPE_FLOAT);
    }

    /**SharedPreference */
    public boolean getBoolean(String key, boolean defaultValue) {
        return (Boolean) getObject(key, defaultValue);
    }

    /**SharedPreference */
    public SpCache putBoolean(String key, boolean value) {
        return putWithType(key, value, PendingEdit.TYPE_BOOLEAN);
    }

    /**SharedPreference */
    public int getInt(String key, int defaultValue) {
        return (Integer) getObject(key, defaultValue);
    }

    /**SharedPreference */
    public SpCache putInt(String key, int value) {
        return putWithType(key, value, PendingEdit.TYPE_INT);
    }

    /**SharedPreference */
    public String getString(String key, String defaultValue) {
        return (String) getObject(key, defaultValue);
    }

    /**SharedPreference */
    public SpCache putString(String key, String value) {
        return putWithType(key, value, PendingEdit.TYPE_STRING);
    }

    /**SharedPreference getAll()*/
    public Object getObject(String key, Object defaultValue) {
        if (cache != null) {
            // Checks containsKey rather than testing for null, so a key mapped to null returns
            // null, not the default.
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
        }
        return defaultValue;
    }

    /**SharedPreference移除数据*/
    public SpCache remove(String key) {
        if (cache != null) {
            // Only keys present in memory queue a removal, so removing an unknown key leaves the
            // file untouched.
            if (cache.containsKey(key)) {
                cache.remove(key);
                // Action 1 marks a removal; EditCommitTask does not read the type code -1 for it.
                enqueue(new PendingEdit(key, null, -1, 1));
            }
        }
        return this;
    }


    public SpCache clear() {
        return this;
    }

    /**更新数据*/
    public SpCache putWithType(String key, Object value, int type) {
        // Skips the write when the key already holds an equal value. Example: calling putInt("a",
        // 3) twice queues one edit. A key absent from the map always writes.
        boolean needCommit = true;
        if (cache != null) {
            if (cache.containsKey(key)) {
                Object old = cache.get(key);
                if (old != null && old.equals(value)) {
                    needCommit = false;
                }
                // old = null and value = null
                if (old == null && value == null) {
                    needCommit = false;
                }
            }
        }
        if (needCommit) {
            // The map changes on the caller's thread before the edit is queued, so a following get
            // sees the new value before the file does.
            cache.put(key, value);
            enqueue(new PendingEdit(key, value, type));
        }
        return this;
    }

    /**持久化数据*/
    public void enqueue(PendingEdit edit) {
        pending.add(edit);
        // While a drain runs, the edit just waits in the queue; the task checks the queue again
        // after clearing the flag.
        if (!committing) {
            executor.execute(new EditCommitTask(this, edit));
        }
    }


    public boolean commit() {
        // Each put has already queued its write, so there is nothing to flush here, and it reports
        // true.
        return true;
    }

    public boolean contains(String key) {
        boolean c = false;
        if (cache != null) {
            c = cache.containsKey(key);
        }
        return c;
    }

    /**
     * Returns this so that SharedPreferences-style chains such as edit().putInt(k, v).commit() run
     * against the cache.
     */
    public SpCache edit() {
        return this;
    }

    /**持久化数据单位*/
    class PendingEdit {
        static final int TYPE_INT = 0;
        static final int TYPE_FLOAT = 1;
        static final int TYPE_BOOLEAN = 2;
        static final int TYPE_STRING = 3;
        static final int TYPE_LONG = 4;
        static final int TYPE_STRING_SET = 5;

        String key;
        Object value;
        int type;
        /**
         * 0 from the three-argument constructor, which EditCommitTask treats as a write; 1 means
         * remove.
         */
        int action;

        public PendingEdit(String key, Object value, int type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

        /**持久化数据操作*/
        public PendingEdit(String key, Object value, int type, int action) {
            this.key = key;
            this.value = value;
            this.type = type;
            this.action = action;
        }
    }

}
