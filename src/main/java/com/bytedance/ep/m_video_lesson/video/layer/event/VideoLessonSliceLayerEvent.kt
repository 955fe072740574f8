/*
 * Broadcasts a possibly null list of VideoSliceWrapper items as a SLICE_LOADED event. The list is
 * both a property and the BaseEvent parameter. Equality, hashing and toString depend only on
 * slices, and each first defers to PatchProxy when it reports support.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.event.BaseEvent

class VideoLessonSliceLayerEvent(
        val slices: List<VideoSliceWrapper>?
) : BaseEvent(PlayerEvent.SLICE_LOADED, slices) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val redirector = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 21451);
        if (redirector.isSupported) {
            return (redirector.result as Boolean)
        }
        if (this === other) return true
        if (other !is VideoLessonSliceLayerEvent) return false

        // List equality compares elements in order, so events whose slice lists are equal, or both
        // null, are equal. Anything else BaseEvent holds is ignored.
        if (slices != other.slices) return false

        return true
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21450);
        if (redirector.isSupported) {
            return (redirector.result as Int)
        }
        // A null list hashes to 0, which stays consistent with equals, where two null lists
        // compare equal.
        return slices?.hashCode() ?: 0
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21453);
        if (redirector.isSupported) {
            return (redirector.result as String)
        }
        return "VideoLessonSliceLayerEvent(slices=$slices)"
    }


}
