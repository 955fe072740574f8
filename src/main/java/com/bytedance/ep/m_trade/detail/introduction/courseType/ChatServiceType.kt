/*
 * Immutable description of one course service entry, with a default icon id, title, text and
 * index, so a no-argument constructor yields a fixed entry. Each override defers to the value
 * PatchProxy reports as supported, and otherwise computes from the four fields.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class ChatServiceType(
    override val courseImage: Int = TradeResources.CourseServiceIcons.serviceChat,
    override val courseTitle: String = "学员交流群",
    override val courseContent: String = "学员之间互相交流，找到学伴共同成长",
    override val index: Int = 3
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
                16203
            )
        // A supported result is returned through an unchecked cast, so it must actually hold a
        // Boolean.
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true

        // Because of the exact-type check, entries of different service classes never compare
        // equal.
        if (other !is ChatServiceType) return false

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
                16202
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Same four fields as equals, so equal entries hash alike. With image 1, title hash 2,
        // content hash 3 and index 3, the result is ((1*31+2)*31+3)*31+3 = 31809.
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
                16206
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // The printed prefix is CourseTypeServiceChat rather than the class name.
        return "CourseTypeServiceChat(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
