// Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): how a request uses the
// response cache.
package com.lzy.okgo.cache;

/**
 * OkGo 3 defines more modes than these two.
 */
public enum CacheMode {
    /** Never read or write the cache. */
    NO_CACHE,
    /** Answer from the cache when it holds the key; otherwise ask the network and cache the result. */
    IF_NONE_CACHE_REQUEST
}
