package com.edu.classroom.base.ntp;

/**
 * Provides simple caching for String key, long value pairs, for persisting information about real time.
 */
public interface KeyValueCache {

    // Persistently stores a key-value pair.
    void putValue(String key, long value);

    // Returns the value for a key. If the value is not present, defaultVal is returned instead.
    long getValue(String key, long defaultVal);
}
