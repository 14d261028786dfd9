/*
 * Contract for a cache of response text keyed by URL.
 */
package com.ac.exitpass.model.cache;

public interface CacheImpl {
    void put(String url, String response);

    String get(String url);

    boolean remove(String url);

    void clearAll();
}
