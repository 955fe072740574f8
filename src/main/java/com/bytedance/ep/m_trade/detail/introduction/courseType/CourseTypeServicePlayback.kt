/*
 * Models the after-class playback service option with index 2 and a default icon, title and
 * description. Every override first hands its arguments to PatchProxy with the companion's
 * patchRedirect. A supported result is cast to the return type and returned. Otherwise the four
 * constructor fields drive comparison, hashing and the printed form.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CourseTypeServicePlayback(
    override val courseImage: Int = TradeResources.CourseServiceIcons.playbackIcon,
    override val courseTitle: String = "课后回放",
    override val courseContent: String = "直播结束后，支持查看课程回放",
    override val index: Int = 2
) : CourseTypeService() {
    /**
     * patchRedirect is a mutable static field shared by all instances, and it is read on every
     * equals, hashCode and toString call.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 16276)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else when {
            this === other -> true
            other !is CourseTypeServicePlayback -> false
            courseImage != other.courseImage -> false
            if (courseTitle != other.courseTitle) true else courseContent != other.courseContent -> false
            else -> index == other.index
        }
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16275)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else ((courseImage * 31 + courseTitle.hashCode()) * 31 + courseContent.hashCode()) * 31 + index
    }

    /**
     * Prints the four fields in constructor order, inserting the strings as they are without
     * quotes.
     */
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16278)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "CourseTypeServicePlayback(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
