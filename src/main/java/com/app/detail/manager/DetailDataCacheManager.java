/*
 * Singleton cache of detail-page data keyed by programme id; each entry holds a DetailInfo and a
 * module list. Every addCache also pushes its key onto a stack, so an id opened repeatedly appears
 * once per push. release pops only when the id is on top of the stack. It drops the map entry once
 * no copy of that id remains in the stack.
 */
package com.app.detail.manager;

import android.text.TextUtils;

import com.app.detail.model.DetailInfo;
import com.app.detail.model.DetailModuleData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class DetailDataCacheManager {
    private static final String TAG = "DetailDataCacheManager";

    // 内部静态变量
    private static DetailDataCacheManager instance;

    private Stack<String> keyStack = new Stack<>();
    private Map<String, CacheEntry> cache = new HashMap<>();

    // 实现单例
    public static DetailDataCacheManager getInstance() {
        if (instance == null) {
            synchronized (DetailDataCacheManager.class) {
                if (instance == null) {
                    instance = new DetailDataCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否已经缓存
     *
     * @param sid 节目id
     */
    public boolean isCached(String sid) {
        return cache.containsKey(sid);
    }

    /**
     * 清除sid对应的缓存
     *
     * @param sid 节目id
     */
    public void release(String sid) {
        if (keyStack.isEmpty()) {
            return;
        }

        if (TextUtils.equals(keyStack.peek(), sid)) {
            // 清除当前元素
            keyStack.pop();
            // Example: pushes a, b, a give top a. release(a) pops but keeps a's data because a is
            // still below. release(b) pops and removes b. A final release(a) empties the stack and
            // removes a.
            if (!keyStack.contains(sid)) {
                // 清除缓存数据
                cache.remove(sid);
            }
        }
    }

    /**
     * Only keys already in the map are updated; unknown keys are ignored. A key mapped to null
     * gets a fresh entry through addCache, which pushes the key again.
     */
    public void updateCache(String key, List<DetailModuleData> data) {
        if (cache.containsKey(key)) {
            CacheEntry entry = cache.get(key);
            if (entry == null) {
                addCache(key, data);
            } else {
                entry.items = data;
                cache.put(key, entry);
            }
        }
    }

    public CacheEntry getCacheEntry(String key) {
        return cache.get(key);
    }

    /**
     * 添加缓存实体
     *
     * @param key  主键id
     * @param data 模块数据
     */
    public void addCache(String key, List<DetailModuleData> data) {
        if (TextUtils.isEmpty(key)) return;
        CacheEntry entry = new CacheEntry();
        // The entry captures the DetailInfo held by DetailDataManager at call time, not one passed
        // in.
        entry.programInfo = DetailDataManager.getInstance().getDetailInfo();
        entry.items = data;
        cache.put(key, entry);
        keyStack.push(key);
    }

    public class CacheEntry {
        public DetailInfo programInfo;
        public List<DetailModuleData> items;

    }

}
