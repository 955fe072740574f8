package com.bytedance.ep.supvideoview.g

import androidx.collection.LruCache

/**
 * Play positions by progress key, in memory: the position a video stopped at, the resume position
 * kept when it was left part-way, and the last position seen.
 */
object ProgressCache {
    private const val MAX_ENTRIES = 100

    private val progress = LruCache<String, Long>(MAX_ENTRIES)
    private val saved = LruCache<String, Long>(MAX_ENTRIES)
    private val last = LruCache<String, Long>(MAX_ENTRIES)

    fun saveProgress(key: String, position: Long) {
        progress.put(key, position)
    }

    /** The position the video stopped at, or 0. */
    fun getCachedProgress(key: String?): Long {
        return key?.let { progress.get(it) } ?: 0L
    }

    fun saveCompletedProgress(key: String, position: Long) {
        saved.put(key, position)
    }

    fun clearSavedProgress(key: String) {
        saved.remove(key)
    }

    /** The kept resume position, or 0. */
    fun getCachedProgressOrZero(key: String?): Long {
        return key?.let { saved.get(it) } ?: 0L
    }

    fun updateLastProgress(key: String, position: Long) {
        last.put(key, position)
    }
}
