/*
 * Supplies the one-to-one answer service entry with index 12, which the factory returns for server
 * code 12. Its equals, hashCode and toString consult PatchProxy first and otherwise work on
 * courseImage, courseTitle, courseContent and index. As a result, two instances built with the
 * defaults are equal and hash alike.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CourseTypeServiceOneToOneAnswer(
    override val courseImage: Int = TradeResources.CourseServiceIcons.oneToOneAnswerIcon,
    override val courseTitle: String = "1v1答疑",
    override val courseContent: String = "老师提供1v1专属答疑，实时高效解决你的学习问题",
    override val index: Int = 12
) : CourseTypeService() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 16267)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else when {
            // After the same-reference shortcut, the type check rejects an instance of any other
            // class, even one whose four field values are identical.
            this === other -> true
            other !is CourseTypeServiceOneToOneAnswer -> false
            courseImage != other.courseImage -> false
            if (courseTitle != other.courseTitle) true else courseContent != other.courseContent -> false
            else -> index == other.index
        }
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16266)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else ((courseImage * 31 + courseTitle.hashCode()) * 31 + courseContent.hashCode()) * 31 + index
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16270)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "CourseTypeServiceOneToOneAnswer(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
