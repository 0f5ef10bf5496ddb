// Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): the response cache, kept in
// memory for the life of the process (the library keeps it in a database).
package com.lzy.okgo.db;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return key == null ? null : entries.get(key);
    }

    public void replace(String key, Object value) {
        if (key != null && value != null) {
            entries.put(key, value);
        }
    }

    public boolean remove(String key) {
        return key != null && entries.remove(key) != null;
    }
}
