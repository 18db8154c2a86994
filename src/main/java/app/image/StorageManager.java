package app.image;

import android.content.Context;

/**
 *
 * 存储管理类
 * <p>
 * 通过存储工厂切换存储类型(内存/SharedPreferences),用以存储数据
 * </p>
 */

public class StorageManager {

    private Context context;
    private static volatile StorageManager instance;
    private StorageFactory factory;
    // TAG
    public static final String TAG = "StorageManager";

    /** 保存内存 */
    public static final int STORAGE_MEMORY = 1;

    /** 保存文件 */
    public static final int STORAGE_PREF = 2;

   /**单例*/
    private StorageManager() {

    }

    /**单例*/
    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    /**保存到内存*/
    public boolean putMemory(String key, Object value) {
        return storageFor(STORAGE_MEMORY).put(key, value);
    }

    /**取内存数据*/
    public Object getMemory(String key) {
        return storageFor(STORAGE_MEMORY).getValue(key);
    }

    /**移除内存中指定Key值的数据*/
    public boolean removeMemory(String key) {
        // MemoryStorage.remove returns true in every case.
        return storageFor(STORAGE_MEMORY).remove(key);
    }

    /** 删除SharedPreference*/
    public boolean removePref(String key) {
        boolean result = false;
        // Exceptions are printed and false is returned. getPref likewise returns null, not
        // defaultVal, when the read throws, e.g. ClassCastException on a type mismatch.
        try {
            result = storageFor(STORAGE_PREF).remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**SharedPreferences持久化数据*/
    public boolean putPref(String key, Object value) {
        boolean result = false;
        try {
            result = storageFor(STORAGE_PREF).put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**SharedPreferences取SharedPreferences持久化数据*/
    public Object getPref(String key, Object defaultVal) {
        Object result = null;
        try {
            result = storageFor(STORAGE_PREF).getOrDefault(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** The callers' names for the memory side: get/put/remove, get with a default. */
    public Object get(String key) {
        return getMemory(key);
    }

    public Object get(String key, Object defaultVal) {
        return storageFor(STORAGE_MEMORY).getOrDefault(key, defaultVal);
    }

    public boolean put(String key, Object value) {
        return putMemory(key, value);
    }

    public boolean remove(String key) {
        return storageFor(STORAGE_MEMORY).remove(key);
    }

    /** The callers' names for the SharedPreferences side; getValue reads a String. */
    public Object getValue(String key) {
        return getPref(key, "");
    }

    public Object getValue(String key, Object defaultVal) {
        return getPref(key, defaultVal);
    }

    public boolean putValue(String key, String value) {
        return putPref(key, value);
    }

    public boolean putString(String key, String value) {
        return putPref(key, value);
    }

    public boolean save(String key, Object value) {
        return putPref(key, value);
    }

    /**
     * Call before the first pref access. The factory keeps the context it was built with; only
     * the first init replaces a factory built without one. Memory storage works without init.
     */
    public synchronized void init(Context context) {
       if (this.context == null) {
           factory = null;
       }
       this.context = context;
    }


    private KeyValueStore storageFor(int type) {
        // Made once, on first use, with whatever context is set at that moment.
        if (factory == null) {
            factory = new StorageFactory(context);
        }
        return factory.getStorage(type);
    }
}
