/*
 * Gives typed, static access to two kinds of storage. The first is the app-wide storage manager
 * from AppBootstrap, with get, put, save and remove by key. The second is the attributes map of a
 * PageCache. The PageCache helpers return quietly when the cache, its map or the key is missing.
 * getTyped returns a value only if its runtime class matches the requested type, checked by
 * walking the class and interface hierarchy.
 */
package app.theme2;

import android.text.TextUtils;

import app.core.AppBootstrap;
import app.page.PageCache;

public class StorageUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getWithDefault(String key, T defVal) {
        return (T) AppBootstrap.getStorageManager().get(key, defVal);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getCached(String key) {
        return (T) AppBootstrap.getStorageManager().get(key);
    }

    public static void putCached(String key, Object val) {
        AppBootstrap.getStorageManager().put(key, val);
    }

    public static void putStored(String key, Object val) {
        AppBootstrap.getStorageManager().save(key, val);
    }

    /**
     * Reads the value and then removes it from the manager, so a second take of the same key gets
     * whatever get returns for a key that is no longer stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T takeCached(String key) {
        Object val = AppBootstrap.getStorageManager().get(key);
        removeCached(key);
        return (T) val;
    }

    public static void removeCached(String key) {
        AppBootstrap.getStorageManager().remove(key);
    }

    /**
     * Returns null on a null or empty key, a missing value, or a value whose class does not match
     * type. For example, an ArrayList stored under the key matches List.class through its
     * interfaces.
     */
    public static <T> T getTyped(PageCache cache, String key, Class<T> type) {
        if (cache != null && cache.attributes != null
                && !TextUtils.isEmpty(key) && type != null) {
            Object val = cache.attributes.get(key);
            if (val != null && isAssignable(val.getClass(), type)) {
                //noinspection unchecked
                return (T) val;
            }
        }
        return null;
    }

    public static void putInHolder(PageCache cache, String key, Object value) {
        if (cache != null && cache.attributes != null && !TextUtils.isEmpty(key)) {
            cache.attributes.put(key, value);
        }
    }

    public static void removeFromHolder(PageCache cache, String key) {
        if (cache != null && cache.attributes != null && !TextUtils.isEmpty(key)) {
            cache.attributes.remove(key);
        }
    }

    /**
     * Compares the class first, then its interfaces with their super-interfaces, and then recurses
     * into the superclass up to Object. Object matches only when it is itself the target.
     */
    private static boolean isAssignable(Class clazz, Class target) {
        if (clazz.equals(target)) {
            return true;
        }

        if (clazz.equals(Object.class)) {
            return false;
        }

        Class[] interfaces = clazz.getInterfaces();
        if (hasTypeIn(interfaces, target)) {
            return true;
        }

        Class superClass = clazz.getSuperclass();
        return isAssignable(superClass, target);
    }

    /**
     * A depth-first search through interfaces, because getInterfaces lists only the direct ones.
     */
    private static boolean hasTypeIn(Class[] classes, Class definition) {
        for (Class cls : classes) {
            if (cls.equals(definition)) {
                return true;
            }
            Class[] supers = cls.getInterfaces();
            if (hasTypeIn(supers, definition)) {
                return true;
            }
        }
        return false;
    }
}
