/*
 * Adapts SpCache, backed by a private preferences file, to the KeyValueStore interface. Reads pick
 * the SpCache getter from the runtime type of the default value; writes pick the putter from the
 * type of the value. Only Boolean, Float, Integer, Long and String are handled. With any other
 * type a read returns null, and a write stores nothing and returns false. put goes through
 * SpCache's memory map and its background queue, while commitValue also writes the file directly.
 */
package app.image;

import android.content.Context;

/** DiskStorage */
public class PrefStorage implements KeyValueStore {

    private static final String PREF_NAME = "sharePreferenceInfo";
    private static PrefStorage instance;
    private SpCache cache = null;

    private PrefStorage(Context context) {
        cache = new SpCache(context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE));
    }

   
    public static PrefStorage getInstance(Context context) {
        // Only the context from the first call is used; later arguments are ignored.
        if (instance == null) {
            instance = new PrefStorage(context);
        }
        return instance;
    }

    @Override
    public Object getValue(String key) {
        // Returns null for every key; reads go through getOrDefault, which needs a default to
        // choose the type.
        return null;
    }

    @Override
    public Object getOrDefault(String key, Object defaultValue) {
        // A null default matches no branch and yields null. Example: getOrDefault("k", 0) boxes 0
        // as Integer, calls getInt, and returns 0 when "k" is absent.
        if (defaultValue instanceof Boolean) {
            return cache.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return cache.getFloat(key, (Float) defaultValue);

        } else if (defaultValue instanceof Integer) {
            return cache.getInt(key, (Integer) defaultValue);

        } else if (defaultValue instanceof Long) {
            return cache.getLong(key, (Long) defaultValue);

        } else if (defaultValue instanceof String) {
            return cache.getString(key, (String) defaultValue);

        }
        return null;
    }

   
    /**
     * Writes to MemoryStorage and SpCache, and then synchronously to the preferences file, so
     * SpCache getters return the new value.
     */
    public boolean commitValue(String tag, Object obj) {
        cache.setMemory(tag, obj);
        put(tag, obj);
        boolean c = false;
        if (obj instanceof Boolean) {
            // getPrefs().edit() is the platform editor, so this commit blocks until the file is
            // written, and c is its actual outcome.
            c = cache.getPrefs().edit().putBoolean(tag, (Boolean) obj).commit();
        } else if (obj instanceof Float) {
            c = cache.getPrefs().edit().putFloat(tag, (Float) obj).commit();

        } else if (obj instanceof Integer) {
            c = cache.getPrefs().edit().putInt(tag, (Integer) obj).commit();

        } else if (obj instanceof Long) {
            c = cache.getPrefs().edit().putLong(tag, (Long) obj).commit();

        } else if (obj instanceof String) {
            c = cache.getPrefs().edit().putString(tag, (String) obj).commit();
        }
        return c;
    }


    @Override
    public boolean put(String key, Object value) {
        boolean c = false;
        if (value instanceof Boolean) {
            // SpCache.edit returns the cache itself, and SpCache.commit returns true, so c is true
            // for these five types even before the background write has run.
            c = cache.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Float) {
            c = cache.edit().putFloat(key, (Float) value).commit();

        } else if (value instanceof Integer) {
            c = cache.edit().putInt(key, (Integer) value).commit();

        } else if (value instanceof Long) {
            c = cache.edit().putLong(key, (Long) value).commit();

        } else if (value instanceof String) {
            c = cache.edit().putString(key, (String) value).commit();
        }
        return c;

    }


    @Override
    public boolean remove(String key) {
        // Reports true whether or not the key existed.
        return cache.edit().remove(key).commit();
    }

    @Override
    public boolean clear() {
        return cache.edit().clear().commit();
    }
}
