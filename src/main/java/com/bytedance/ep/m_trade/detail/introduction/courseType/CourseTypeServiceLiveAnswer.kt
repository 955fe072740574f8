/*
 * Represents the live question-answer service with index 5 and a default icon, title and text,
 * each of which can be overridden through the constructor. Equality, hashing and printing use
 * those four fields in constructor order. Each method first asks PatchProxy through this class's
 * patchRedirect and runs its own body only when the proxy result is not supported.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CourseTypeServiceLiveAnswer(
    override val courseImage: Int = TradeResources.CourseServiceIcons.liveAnswerIcon,
    override val courseTitle: String = "直播答疑",
    override val courseContent: String = "直播实时答疑，面对面解决学习问题",
    override val index: Int = 5
) : CourseTypeService() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 16257)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else when {
            this === other -> true
            other !is CourseTypeServiceLiveAnswer -> false
            courseImage != other.courseImage -> false
            if (courseTitle != other.courseTitle) true else courseContent != other.courseContent -> false
            else -> index == other.index
        }
    }

    /**
     * Folds the four fields with multiplier 31 in Int arithmetic, which wraps on overflow. If the
     * image value and the two string hashes were 1, 2 and 3 and the index were 4, then
     * ((1*31+2)*31+3)*31+4 gives 31810.
     */
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16256)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else ((courseImage * 31 + courseTitle.hashCode()) * 31 + courseContent.hashCode()) * 31 + index
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16259)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "CourseTypeServiceLiveAnswer(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
