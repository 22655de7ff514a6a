/* Stand-in for okhttputils' CacheMode: the app only asks for NO_CACHE, so no answer is ever kept. */
package com.lzy.okhttputils.cache;

/**
 * Only NO_CACHE; the library also has modes that read the cache.
 */
public enum CacheMode {
	NO_CACHE
}
