/*
 * Describes the live-teaching course service as a value: constructor defaults supply the icon,
 * title, text and index 1 for the fields inherited from CourseTypeService. equals, hashCode and
 * toString compare, hash and print those four fields. Each method first offers the call to
 * PatchProxy through the class's shared patchRedirect, and runs its own body only when the proxy
 * does not report the call as supported.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CourseTypeServiceLive(
    override val courseImage: Int = TradeResources.CourseServiceIcons.liveIcon,
    override val courseTitle: String = "直播授课",
    override val courseContent: String = "真实还原上课场景，更多师生互动，上课更高效",
    override val index: Int = 1
) : CourseTypeService() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 16249)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else when {
            this === other -> true
            other !is CourseTypeServiceLive -> false
            courseImage != other.courseImage -> false
            // This condition is true when the titles differ, or when the titles match but the
            // contents differ. Either case makes the two instances unequal, so the index check
            // below runs only after image, title and content all match.
            if (courseTitle != other.courseTitle) true else courseContent != other.courseContent -> false
            else -> index == other.index
        }
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16247)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else ((courseImage * 31 + courseTitle.hashCode()) * 31 + courseContent.hashCode()) * 31 + index
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16251)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "CourseTypeServiceLive(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
