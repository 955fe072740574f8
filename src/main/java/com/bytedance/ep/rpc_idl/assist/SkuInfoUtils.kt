/*
 * Reads SKU prices stored in cents and turns them into display numbers through centsToNumber. The
 * discount, activity and promotion checks treat a missing purchaseInfo as zero.
 * copyWithoutCourseDetails produces a trimmed copy of an SKU.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo

object SkuInfoUtils {

    @JvmStatic
    fun getDiscountPrice(info: SkuInfo): Long {
        return info.purchaseInfo?.discountPrice ?: 0
    }

    @JvmStatic
    fun getDiscountPriceNumber(info: SkuInfo): Number {
        return centsToNumber(getDiscountPrice(info))
    }

    @JvmStatic
    fun getEcomPriceNumber(info: SkuInfo): Number {
        return centsToNumber(info.purchaseInfo?.ecomPrice ?: 0)
    }

    @JvmStatic
    fun getPriceNumber(info: SkuInfo): Number {
        return centsToNumber(info.price)
    }

    @JvmStatic
    fun getDisplayPrice(info: SkuInfo): Number {
        // A positive discount price is shown first. Otherwise the ecom price is shown, falling
        // back to 0 when purchaseInfo is missing.
        return if (getDiscountPriceNumber(info).toDouble() > 0) getDiscountPriceNumber(info) else getEcomPriceNumber(info)
    }

    @JvmStatic
    fun copyWithoutCourseDetails(info: SkuInfo): SkuInfo {
        // A Gson round trip makes an independent copy, so nulling the fields below leaves the
        // caller's SkuInfo untouched.
        val copy = GsonHolder.gson.fromJson(
            GsonHolder.gson.toJson(info),
            SkuInfo::class.java
        )
        copy.liveCourse = null
        copy.videoCourse = null
        copy.coverVideo = null
        copy.courseInfo?.description = null
        copy.courseInfo?.lessons = null
        copy.courseInfo?.learningProgress = null
        copy.courseInfo?.coverVideo = null
        copy.courseInfo?.excellentPaperInfo = null
        copy.courseInfo?.firstTrialLesson = null
        copy.courseInfo?.mainTeacher?.teacher = null
        copy.courseInfo?.teacherInfoList = null
        return copy
    }

    @JvmStatic
    fun centsToNumber(cents: Long): Number {
        // For example, 1990 cents becomes 19.9 and 2000 cents becomes 20.0.
        val value = cents / 100.0
        val valueInt = value.toInt()
        // Whole values come back as an Int, so 2000 cents yields 20 rather than 20.0. Fractional
        // values stay a Double.
        return if (valueInt.toDouble() == value) valueInt else value
    }

    @JvmStatic
    fun hasActivity(info: SkuInfo): Boolean =
        (info.purchaseInfo?.activitySkuId ?: 0L) > 0L

    @JvmStatic
    fun hasDiscount(info: SkuInfo): Boolean =
        getDiscountPrice(info) > 0L

    @JvmStatic
    fun isPromotional(info: SkuInfo): Boolean =
        hasDiscount(info) || hasActivity(info)
}
