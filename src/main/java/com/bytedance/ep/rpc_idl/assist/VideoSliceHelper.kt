/*
 * Helpers that wrap lesson VideoSlices and find which slice covers a playback position.
 * findSliceAt and indexOfSliceAt use the same rule: a slice covers [start, end), except the last
 * one, which also covers its own end.
 */
@file:JvmName("VideoSliceHelper")

package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper
import com.bytedance.ep.rpc_idl.model.ep.lesson.VideoSlice
import com.bytedance.ep.rpc_idl.model.ep.lesson.VideoSliceType

fun VideoSliceWrapper.getKnowledgeTitle(): String? {
    // Returns null for any slice type other than Knowledge.
    return if (videoSlice.sliceType == VideoSliceType.Knowledge.value) {
        videoSlice.title
    } else {
        null
    }
}

fun List<VideoSlice>.toSliceItems(): List<VideoSliceWrapper> {
    val items = ArrayList<VideoSliceWrapper>(size)
    for (s in this) {
        items.add(VideoSliceWrapper(s))
    }
    return items
}

fun List<VideoSliceWrapper>.findSliceAt(position: Long): VideoSliceWrapper? =
    find {
        // Given slices 0–5000 and 5000–9000, position 5000 falls in the second slice, and so does
        // 9000, because the last slice includes its end. A position past the end matches nothing.
        if (it == last()) {
            it.videoSlice.startTimeMs <= position && it.videoSlice.endTimeMs >= position
        } else {
            it.videoSlice.startTimeMs <= position && it.videoSlice.endTimeMs > position
        }
    }

/**
 * Returns -1 when no slice covers the position, including when the list is empty.
 */
fun List<VideoSliceWrapper>.indexOfSliceAt(position: Long): Int =
    indexOfFirst {
        if (it == last()) {
            it.videoSlice.startTimeMs <= position && it.videoSlice.endTimeMs >= position
        } else {
            it.videoSlice.startTimeMs <= position && it.videoSlice.endTimeMs > position
        }
    }

fun VideoSliceWrapper.updateProgress(position: Long) {
    // A position of zero or less gives 0 and never reaches the division.
    percent = if (position <= 0) {
        0f
    } else {
        ((videoSlice.endTimeMs - videoSlice.startTimeMs).toFloat() / position)
    }
}
