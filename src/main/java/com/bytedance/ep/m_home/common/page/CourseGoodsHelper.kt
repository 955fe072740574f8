/*
 * Provides helpers for course goods: deciding whether any SKU with a trial lesson can still be
 * bought, choosing and formatting the price, and taking the first image URL. It also has two
 * navigation helpers. openTeacherProfile routes to the main teacher's profile and then fills
 * logParams before logging the click. openLessonDetail builds a lesson-detail request from the
 * goods and optional video state. Each public method first passes through the redirect hook, which
 * can supply the result instead.
 */
package com.bytedance.ep.m_home.common.page

import android.content.Context
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.home.log.HomeLogUtils
import com.bytedance.ep.rpc_idl.assist.getDisplayPrice
import com.bytedance.ep.rpc_idl.assist.getEffectiveMinPrice
import com.bytedance.ep.rpc_idl.assist.getFirstSku
import com.bytedance.ep.rpc_idl.assist.hasCampaign
import com.bytedance.ep.rpc_idl.assist.hasDiscount
import com.bytedance.ep.rpc_idl.assist.hasFirstTrialLesson
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.PayStatus
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.uikit.base.toJson
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.j
import com.ss.android.videoshop.mediaview.SimpleMediaView

import java.io.Serializable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.HashMap

import org.json.JSONObject

object CourseGoodsHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Returns false for null goods, a null SKU list or an empty one. Otherwise a SKU counts only
     * if its course has a first trial lesson and isSkuPurchasable accepts it.
     */
    fun hasPurchasableCourse(goods: Goods?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(goods), this, changeQuickRedirect, false, 12135)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return goods?.skuList?.any { sku ->
            sku.courseInfo?.hasFirstTrialLesson() == true && isSkuPurchasable(sku)
        } == true
    }

    /**
     * Uses the display price when the goods have a discount or a campaign, and the effective
     * minimum price otherwise.
     */
    fun getPrice(goods: Goods): Long {
        val result = PatchProxy.proxy(arrayOf<Any?>(goods), this, changeQuickRedirect, false, 12134)
        if (result.isSupported) {
            return result.result as Long
        }
        return if (goods.hasDiscount() || goods.hasCampaign()) goods.getDisplayPrice() else goods.getEffectiveMinPrice()
    }

    /**
     * A SKU passes when it is not marked received and its trade status is either absent or one of
     * Reserve, WaitToPay, Refunded or Closed. Any other status, or being received, rejects it.
     */
    private fun isSkuPurchasable(sku: SkuInfo): Boolean {
        return sku.receiveInfo?.isReceived != true && sku.tradeInfo?.status?.let {
            it != PayStatus.Reserve.value && it != PayStatus.WaitToPay.value && it != PayStatus.Refunded.value && it != PayStatus.Closed.value
        } != true
    }

    /**
     * Keeps at most two decimals and rounds toward negative infinity, with no trailing zeros. For
     * example, 19.999 gives "19.99", 12.5 gives "12.5" and 12.0 gives "12".
     */
    fun formatPrice(price: Double): String {
        val result = PatchProxy.proxy(arrayOf(price), this, changeQuickRedirect, false, 12129)
        if (result.isSupported) {
            return result.result as String
        }
        return DecimalFormat("0.##").apply {
            roundingMode = RoundingMode.FLOOR
        }.format(price)
    }

    /**
     * Returns null if the list, its first image's URL list, or either first element is missing.
     */
    fun getFirstImageUrl(list: List<Image>?): String? {
        val result = PatchProxy.proxy(arrayOf(list), this, changeQuickRedirect, false, 12130)
        if (result.isSupported) {
            return result.result as String?
        }
        return list?.firstOrNull()?.urlList?.firstOrNull()?.url
    }

    fun openTeacherProfile(context: Context, goods: Goods?, logParams: MutableMap<String, Any?>) {
        if (PatchProxy.proxy(arrayOf(context, goods, logParams), this, changeQuickRedirect, false, 12131).isSupported) {
            return
        }
        // Without a main teacher uid on the first SKU, neither routing nor logging happens.
        val mainTeacherId = goods?.getFirstSku()?.courseInfo?.mainTeacher?.uid ?: return
        RouterUtils.openSchema(
            context, "teacher/profile",
            mapOf(
                "teacher_id" to mainTeacherId,
                "loggerExtraKey" to logParams
            )
        )

        logParams.run {
            // The source defaults to scene and position joined by an underscore, e.g. "home" and
            // "3" give "home_3"; missing values become the text "null".
            if (this["source"] == null) {
                logParams["source"] = "${this["source_scene"]}_${this["source_position"]}"
            }

            // The "selected" scene always overrides any source set earlier, including one passed
            // in.
            if (this["source_scene"] == "selected") {
                logParams["source"] = "selected"
            }

            logParams["goods_id"] = goods.goodsIdStr

            // The chosen price is divided by 100 before formatting, e.g. 1999 becomes "19.99".
            val showPrice = formatPrice(getPrice(goods) / 100.0)
            logParams["show_price"] = showPrice

            logParams["event_page"] = "pick_course"
        }

        HomeLogUtils.logTeacherProfileClick(params = JSONObject(logParams))
    }

    /**
     * A null goods returns before any request is built.
     */
    fun openLessonDetail(
        context: Context,
        goods: Goods?,
        videoView: SimpleMediaView? = null,
        loggerExtraMap: Map<String, Any?>? = null
    ) {
        if (PatchProxy.proxy(arrayOf(context, goods, videoView, loggerExtraMap), this, changeQuickRedirect, false, 12132).isSupported) {
            return
        }
        goods ?: return
        j.a(context, "//detail/lesson_detail").apply {
            a("cell_type", "9")
            a("cell_id", goods.goodsIdStr ?: "")
            a("version", goods.version.toString())
            // With no video view the position is 0 and auto_play is false.
            a("continuous_play_position", (videoView?.currentPosition ?: 0).toInt())
            a("auto_play", videoView.let { it != null && it.isPlaying() })
            loggerExtraMap?.let {
                // The extra map is copied into a HashMap so it can be passed as a Serializable
                // value.
                a("loggerExtraKey", HashMap(it) as Serializable)
            }
            a()
        }
    }
}
