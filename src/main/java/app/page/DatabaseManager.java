/*
 * A lazily created singleton keeps a map from page id to PageCache. Every method locks the
 * manager, so callers on different threads see one consistent map.
 */
package app.page;

import java.util.HashMap;
import java.util.Map;

/**
 * The page caches, one per page id: a page's record creates its cache, the page's requests and
 * loaders find it by id, and it is dropped when the page goes.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final Map<String, PageCache> caches = new HashMap<>();

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Keeps an existing cache for the id.
     */
    public synchronized void createCache(String id) {
        if (!caches.containsKey(id)) {
            caches.put(id, new PageCache());
        }
    }

    public synchronized PageCache getCache(String id) {
        // Null for an id that was never created or has already been removed.
        return caches.get(id);
    }

    public synchronized void removeCache(String id) {
        // Removing an unknown id does nothing.
        caches.remove(id);
    }
}
