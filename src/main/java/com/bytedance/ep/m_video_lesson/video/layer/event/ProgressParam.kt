/*
 * Holds a pair of Long durations with value equality. Two instances are equal when both
 * moveDuration and duration match, and hashCode combines the same two fields, so equal instances
 * hash alike. hashCode and toString first consult PatchProxy and return its result when it reports
 * support.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ProgressParam(val moveDuration: Long, val duration: Long) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // A same-reference comparison returns true before any field is compared.
        if (this === other) return true
        // Rejects null and other types. The is check also smart-casts other for the field
        // comparisons below.
        if (other !is ProgressParam) return false

        if (moveDuration != other.moveDuration) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21442);
        if (redirector.isSupported) {
            return (redirector.result as Int)
        }
        // Long.hashCode folds the high and low 32 bits, so for small non-negative values it equals
        // the value. For example, moveDuration 1000 and duration 60000 give 31 * 1000 + 60000 =
        // 91000.
        var result = moveDuration.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21443);
        if (redirector.isSupported) {
            return (redirector.result as String)
        }
        return "ProgressParam(moveDuration=$moveDuration, duration=$duration)"
    }


}
