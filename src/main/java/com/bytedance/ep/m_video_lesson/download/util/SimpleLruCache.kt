/*
 * Access-ordered LinkedHashMap that drops its least recently used entry once size exceeds
 * capacity.
 */
package com.bytedance.ep.m_video_lesson.download.util

class SimpleLruCache<K, V>(private val capacity: Int) :
        LinkedHashMap<K, V>((capacity / 0.75 + 1).toInt(), 0.75f, true) {

    public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        return size > capacity
    }
}
