package com.edu.classroom.base.settings

class DegradeSettingsFactory {
    /**
     * Returns a new CacheConfig on every call, with no caching.
     */
    fun create(): CacheConfig {
        return CacheConfig()
    }
}
