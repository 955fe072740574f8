/*
 * Course service entry holding an icon resource id, title, description and index, all defaulted to
 * fixed values. Each of equals, hashCode and toString first calls PatchProxy with the shared
 * redirect and returns its result when supported. Otherwise it uses the usual data-class field
 * logic.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class ElectronicDataServiceType(
    override val courseImage: Int = TradeResources.CourseServiceIcons.serviceElectronicData,
    override val courseTitle: String = "电子资料",
    override val courseContent: String = "附赠免费电子资料，购课后可在学浪APP课程详情-资料中查看",
    override val index: Int = 8
) : CourseTypeService() {
    /**
     * Starts null and is shared across every instance. Each proxy call in this class receives it.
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
                16212
            )
        // This early return bypasses all the field logic below whenever the proxy reports support.
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // An identity match short-circuits the comparison. A different type, or any differing
        // field, yields false.
        if (this === other) return true

        if (other !is ElectronicDataServiceType) return false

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
                16211
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Multiplies by 31 between fields. Image 1, title hash 2, content hash 3 and index 8 yield
        // ((1*31+2)*31+3)*31+8 = 31814.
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
                16216
            )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // The text uses the prefix CourseTypeServiceElectronicData, not the class name.
        return "CourseTypeServiceElectronicData(courseImage=$courseImage, courseTitle=$courseTitle, courseContent=$courseContent, index=$index)"
    }
}
