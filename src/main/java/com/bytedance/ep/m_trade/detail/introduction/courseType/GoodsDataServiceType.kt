/*
 * Data holder for a course service entry: an icon resource id, a title, a description and an
 * index, each defaulted so a bare constructor call gives a fixed entry. Its equality, hash and
 * string methods consult PatchProxy with the companion redirect before doing their own field work.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GoodsDataServiceType(
    override val courseImage: Int = TradeResources.CourseServiceIcons.serviceGoodsData,
    override val courseTitle: String = "实物资料",
    override val courseContent: String = "附赠免费实物资料，购课时填写地址老师将为你邮寄",
    override val index: Int = 7
) : CourseTypeService() {
    /**
     * This single static redirect is passed to all three proxy calls, whatever the instance.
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
                16223
            )
        // When the proxy result is supported, its value is cast to Boolean and returned directly.
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true

        // Only another GoodsDataServiceType can match, and then all four fields must be equal.
        if (other !is GoodsDataServiceType) return false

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
                16222
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Hash over the same fields as equals. For example, image 1, title hash 2, content hash 3
        // and index 7 give ((1*31+2)*31+3)*31+7 = 31813, and Int overflow wraps.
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
                16225
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // The label is CourseTypeServiceGoodsData, which differs from the class name.
        return "CourseTypeServiceGoodsData(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
