/*
 * Holds a progress value and a nullable hideDelay flag, and serves as the parameter of OptionEvent
 * and SwitchEvent. Equality and hashing cover both fields, so equal instances hash alike. equals,
 * hashCode and toString each defer to PatchProxy first when it reports support.
 */
package com.bytedance.ep.m_video_lesson.video.layer.event

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class VolumeChangeParams(
        val progress: Int,
        val hideDelay: Boolean?
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val redirector = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 21456);
        if (redirector.isSupported) {
            return (redirector.result as Boolean)
        }
        if (this === other) return true
        if (other !is VolumeChangeParams) return false

        if (progress != other.progress) return false
        // A nullable comparison in which null equals only null, so a null hideDelay and false are
        // not equal.
        if (hideDelay != other.hideDelay) return false

        return true
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21455);
        if (redirector.isSupported) {
            return (redirector.result as Int)
        }
        var result = progress
        // A null hideDelay adds 0. Otherwise the JVM Boolean hash is 1231 for true and 1237 for
        // false. For example, progress 50 with true gives 31 * 50 + 1231 = 2781, and with null
        // gives 1550.
        result = 31 * result + (hideDelay?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21459);
        if (redirector.isSupported) {
            return (redirector.result as String)
        }
        return "VolumeChangeParams(progress=$progress, hideDelay=$hideDelay)"
    }


}
