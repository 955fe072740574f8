package com.bytedance.ep.m_video_lesson.utils

/**
 * Copies that callers may read or iterate while the source keeps changing (a missing part of
 * the video lesson's utils, written from its callers in download/).
 */
fun <T> List<T>.copyList(): List<T> = ArrayList(this)

fun <K, V> Map<K, V>.copy(): Map<K, V> = HashMap(this)

fun <T> Collection<T>.snapshot(): List<T> = ArrayList(this)
