/*
 * Value type for a course service entry with default icon id, title, description and index.
 * Equals, hashCode and toString all defer to PatchProxy when it reports a supported result, using
 * the shared companion redirect. Otherwise each one compares, hashes or prints the four fields
 * directly.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class HomeworkCommentServiceType(
    override val courseImage: Int = TradeResources.CourseServiceIcons.serviceHomeworkComment,
    override val courseTitle: String = "作业点评",
    override val courseContent: String = "老师针对性点评，学习提升更显著",
    override val index: Int = 6
) : CourseTypeService() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf(other),
                this,
                changeQuickRedirect,
                false,
                16240
            )
        // Returns the proxied Boolean and skips the comparison below when the proxy reports
        // support.
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true

        // Requires the exact same service class; other entry types never match.
        if (other !is HomeworkCommentServiceType) return false

        if (courseImage != other.courseImage) return false
        if (courseTitle != other.courseTitle) return false
        if (courseContent != other.courseContent) return false
        if (index != other.index) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                16238
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Combines the fields that equals checks, with multiplier 31. Image 1, title hash 2,
        // content hash 3 and index 6 produce ((1*31+2)*31+3)*31+6 = 31812, with overflow wrapping.
        var result = courseImage
        result = 31 * result + courseTitle.hashCode()
        result = 31 * result + courseContent.hashCode()
        result = 31 * result + index
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                16242
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // The prefix printed is CourseTypeServiceHomeworkComment rather than the class name.
        return "CourseTypeServiceHomeworkComment(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
