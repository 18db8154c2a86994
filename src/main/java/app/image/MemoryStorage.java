/*
 * Keeps key/value pairs in memory for the whole process, in a ConcurrentHashMap reached through a
 * lazily created singleton. A null key is turned down or ignored, depending on the method. A null
 * value deletes the key, because ConcurrentHashMap cannot hold nulls.
 */
package app.image;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 内存缓存 */
public class MemoryStorage implements KeyValueStore {

    /** 单例 */
    private static MemoryStorage instance;
    /** 内容 */
    private Map<String, Object> values;

   /** 初始化 */
    private MemoryStorage() {
        this.values = new ConcurrentHashMap();
    }

    /** 单例 */
    public static MemoryStorage getInstance() {
        if (instance == null) {
            instance = new MemoryStorage();
        }
        return instance;
    }

    @Override
    public boolean put(String key, Object value) {
        if(key == null){
            return false;
        }
        // ConcurrentHashMap rejects null values, so putting null deletes the entry, and the call
        // still reports true.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    @Override
    public Object getValue(String key) {
        if(key == null){
            return null;
        }
        return values.get(key);
    }

    @Override
    public boolean remove(String key) {
        // A null key counts as already removed and reports success.
        if(key == null){
            return true;
        }
        values.remove(key);
        return true;
    }

    @Override
    public boolean clear() {
        values.clear();
        return true;
    }

    @Override
    public Object getOrDefault(String key, Object defaultValue) {
        Object value = getValue(key);
        // Stored values are never null, so null here means the key is absent or the key itself was
        // null.
        if (value == null) {
            return defaultValue;
        }
        return value;
    }


    public boolean contains(String key) {
        if(key == null){
            return false;
        }
        return values.containsKey(key);
    }
}
