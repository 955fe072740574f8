package com.edu.classroom.base.utils

import android.graphics.Bitmap
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Holds at most maxSize bitmaps, 16 by default. Evicted or replaced bitmaps are recycled.
 */
internal class SimpleConcurrentBitmapLruCache(maxSize: Int = 16) {

    private val lock = ReentrantReadWriteLock()
    private val cache = SimpleLRUCache(maxSize)

    /**
     * Takes the write lock, because access-order LinkedHashMap.get reorders entries, so reads also
     * modify the map.
     */
    fun get(uri: String): Bitmap? {
        lock.write {
            return cache[uri]
        }
    }

    fun put(uri: String, bitmap: Bitmap?) {
        store(uri, bitmap)
    }

    /**
     * Recycles any different bitmap previously stored under the same uri, so callers must not keep using it.
     */
    fun store(uri: String, bitmap: Bitmap?) {
        lock.write {
            cache[uri]?.let { if (it !== bitmap) it.recycle() }
            cache[uri] = bitmap
        }
    }

    fun clear() {
        lock.write {
            // Every cached bitmap is recycled before the map is emptied.
            cache.forEach { it.value?.recycle() }
            cache.clear()
        }
    }

    /**
     * The third constructor argument, true, makes the iteration order follow access, which gives
     * the LRU behaviour.
     */
    private class SimpleLRUCache(private val maxEntries: Int) : LinkedHashMap<String, Bitmap?>(maxEntries, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Bitmap?>?): Boolean {
            return (size > maxEntries).also {
                if (it) {
                    // Eviction recycles the bitmap, so a reference obtained earlier through get
                    // becomes unusable.
                    eldest?.value?.recycle()
                }
            }
        }
    }

    internal inline fun <R> ReentrantReadWriteLock.write(block: () -> R): R {
        writeLock().lock()
        return try {
            block.invoke()
        } finally {
            writeLock().unlock()
        }
    }
}
