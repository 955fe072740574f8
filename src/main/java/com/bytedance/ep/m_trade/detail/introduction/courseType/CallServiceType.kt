/*
 * Value object for one course service entry: an icon resource id, a title, a description and an
 * index, each with a fixed default. Equality, hashing and text form each ask PatchProxy first,
 * using the companion redirect. They fall back to plain field logic when that answer is
 * unsupported.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class CallServiceType(
    override val courseImage: Int = TradeResources.CourseServiceIcons.serviceCall,
    override val courseTitle: String = "电话督学",
    override val courseContent: String = "智能电话提醒你按时学习，你也可随时关闭该服务",
    override val index: Int = 9
) : CourseTypeService() {
    /**
     * One redirect is shared by all instances and passed to each proxy call below.
     */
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
                16195
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Field logic runs only when the proxy result is unsupported. An object of another type is
        // never equal, even when its field values match.
        if (this === other) return true

        if (other !is CallServiceType) return false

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
                16194
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Folds the four fields that equals compares using multiplier 31. For example, image 1,
        // title hash 2, content hash 3 and index 9 give ((1*31+2)*31+3)*31+9 = 31815, and overflow
        // wraps silently.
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
                16197
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // The label reads CourseTypeServiceCall, not the class name.
        return "CourseTypeServiceCall(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
