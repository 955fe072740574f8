/*
 * Pairs a VideoSlice with a float percent and a selection flag; all three are mutable and have
 * defaults. It is a plain class, not a data class. Its equals, hashCode and toString each try
 * PatchProxy with the class's changeQuickRedirect first and fall back to their own code when the
 * result is unsupported. Equality and hashing rest on videoSlice and percent alone.
 */
package com.bytedance.ep.rpc_idl.business_model.lesson

import com.bytedance.ep.rpc_idl.model.ep.lesson.VideoSlice
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class VideoSliceWrapper(
        var videoSlice: VideoSlice = VideoSlice(),
        var percent: Float = 0f,
        var isSelected: Boolean = false,
) {

    // isSelected is not part of equality or the hash
    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24909
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = videoSlice.hashCode()
        result = 31 * result + percent.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(other), this, changeQuickRedirect, false, 24911
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        // Comparing runtime classes returns false for null and for any object of another class
        // before the cast below.
        if (javaClass != other?.javaClass) return false

        // The javaClass test gives no smart cast, so this explicit cast is what lets the field
        // reads compile.
        other as VideoSliceWrapper

        if (videoSlice != other.videoSlice) return false
        if (percent != other.percent) return false

        return true
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 24914
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // Unlike equals, the text form includes isSelected, so two equal wrappers can print
        // differently.
        return "VideoSliceWrapper(videoSlice=$videoSlice, percent=$percent, isSelected=$isSelected)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
