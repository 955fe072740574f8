/*
 * Describes one course service entry as an icon resource id, title, description and index, with
 * fixed defaults for all four. Every override first tries PatchProxy with the class-wide redirect.
 * It uses the proxied answer when that answer is supported, and otherwise runs the field-based
 * fallback.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GroupAnswerServiceType(
    override val courseImage: Int = TradeResources.CourseServiceIcons.serviceGroupAnswer,
    override val courseTitle: String = "社群答疑",
    override val courseContent: String = "老师群内答疑，轻松解决课后问题",
    override val index: Int = 4
) : CourseTypeService() {
    /**
     * Class-wide, null until assigned, and handed to each proxy call below.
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
                16230
            )
        // The proxied value is cast to Boolean, so a supported result of any other type would fail
        // the cast.
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true

        // Entries of other service classes are rejected here even when every field matches.
        if (other !is GroupAnswerServiceType) return false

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
                16229
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // The 31-multiplier fold keeps hashing consistent with equals. Image 1, title hash 2,
        // content hash 3 and index 4 give ((1*31+2)*31+3)*31+4 = 31810.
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
                16232
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // The printed name is CourseTypeServiceGroupAnswer, not GroupAnswerServiceType.
        return "CourseTypeServiceGroupAnswer(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
