/*
 * Decides how a course SKU's purchase button looks and what happens when it is tapped. The helpers
 * read the SKU's purchase, trade and receive info, treating missing fields as zero or false. Price
 * helpers feed the two-line spanned label built for discounted buy buttons. The click handler
 * reads the same button status that sets the label, then routes to an order dialog, the course
 * page or the order detail page. For free SKUs it instead creates an order and handles the network
 * result itself.
 */
package com.bytedance.ep.m_trade.detail.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.Toast
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.basebusiness.utils.reportError
import com.bytedance.ep.basebusiness.utils.reportResponse
import com.bytedance.ep.basebusiness.utils.reportResponseFailure
import com.bytedance.ep.basebusiness.utils.reportStart
import com.bytedance.ep.i_account.extensions.ensureLogin2
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.assist.SkuInfoUtils
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CreateOrderRequest
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CreateOrderResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.PayStatus
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.ButtonStatus
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.DiscountPriceType
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.rpc_idl.model.ep.trade.order.PayWays
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.putPairs
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.v

/**
 * A missing purchaseInfo or buttonStatus gives false; GoToStudy, Refunding and the other statuses
 * also give false.
 */
fun SkuInfo.canPurchase(): Boolean {
    val buttonStatus = purchaseInfo?.buttonStatus ?: return false
    return buttonStatus == ButtonStatus.BuyImmediately.value
        || buttonStatus == ButtonStatus.BuyWithCoupon.value
        || buttonStatus == ButtonStatus.Purchasing.value
        || buttonStatus == ButtonStatus.ReceiveFree.value
}

/**
 * Either a successful payment or a received free claim counts as ownership.
 */
fun SkuInfo.isOwned() =
    tradeInfo?.status == PayStatus.Success.value || receiveInfo?.isReceived == true

fun SkuInfo.hasDiscount(): Boolean {
    // The price is in hundredths of a yuan (see getPriceYuan); a missing value becomes 0, so zero
    // or negative means no discount.
    val price = purchaseInfo?.discountPrice ?: 0L
    return price > 0
}

fun SkuInfo.getPriceLabel(): String {
    // The coupon discount type picks one label; every other type, including a missing one, picks
    // the other.
    if (purchaseInfo?.discountPriceType == DiscountPriceType.Coupon.value) {
        return "券后"
    }
    return "到手"
}

// Whole yuan amounts are returned as Int so they print without a decimal part.
fun SkuInfo.getPriceYuan(): Number {
    // For example, 1990 gives 19.9 and stays a Double, while 2000 gives 20.0 and is returned as
    // the Int 20.
    val value = (purchaseInfo?.discountPrice ?: 0L) / 100.0
    return if (value - value.toInt() == 0.0) value.toInt() else value
}

fun SkuInfo.canBuyWithDiscount(): Boolean {
    // A positive discount alone is not enough: Purchasing and ReceiveFree are excluded, so their
    // labels never show a price.
    if (!hasDiscount()) return false
    val buttonStatus = purchaseInfo?.buttonStatus
    return buttonStatus == ButtonStatus.BuyImmediately.value
        || buttonStatus == ButtonStatus.BuyWithCoupon.value
}

fun SkuInfo.getButtonLabel(): Pair<CharSequence, Boolean> {
    // The Boolean is the enabled flag for the button. A missing status is looked up as 0, and any
    // status with no branch falls to the disabled default.
    return when (ButtonStatus.fromValue(purchaseInfo?.buttonStatus ?: 0)) {
        ButtonStatus.BuyImmediately -> {
            (if (canBuyWithDiscount()) {
                // Only discounted buy statuses get the two-line spanned text; the rest get plain
                // strings.
                buildPriceText("立即报名")
            } else {
                "立即报名"
            }) to true
        }
        ButtonStatus.BuyWithCoupon -> {
            (if (canBuyWithDiscount()) {
                buildPriceText("领券购课")
            } else {
                "领券购课"
            }) to true
        }
        ButtonStatus.GoToStudy -> "已购课，去学习" to true
        ButtonStatus.ReceiveFree -> "免费领取" to true
        ButtonStatus.Refunding -> "退款中" to true
        ButtonStatus.OffSale -> "已停售" to false
        ButtonStatus.SoldOut -> "已售罄" to false
        ButtonStatus.OrderDetail -> "查看订单" to false
        // Campaign shares BuyImmediately's text but never shows a price; the click handler has no
        // Campaign branch.
        ButtonStatus.Campaign -> "立即报名" to true
        ButtonStatus.Purchasing -> "继续购课" to true
        else -> "立即报名" to false
    }
}

/**
 * Arguments are positional. The pay way is fixed to Free and missing goods ids or versions become
 * 0; only the ReceiveFree path calls this.
 */
fun SkuInfo.buildCreateOrderRequest(cell: Cell): CreateOrderRequest {
    return CreateOrderRequest(
        null,
        null,
        PayWays.Free.value,
        null,
        cell.goods?.goodsId ?: 0L,
        cell.goods?.version ?: 0L,
        null,
        skuId
    )
}

fun SkuInfo.buildPriceText(firstLine: String): CharSequence {
    return SpannableStringBuilder(firstLine).apply {
        // Holds the end of the first line, before the newline, so the first-line spans cover
        // exactly firstLine.
        val priceStartIndex = length
        appendLine()
        // The detail span starts after the newline, so the newline itself gets no style. For
        // "立即报名" the first line covers 0 to 4 and the price starts at 5.
        val detailStartIndex = length
        append(getPriceLabel() + getPriceYuan() + "元")
        // The first line is drawn larger and in white; the price line is drawn smaller in the
        // price subtitle colour.
        setSpan(AbsoluteSizeSpan(ResourceUtils.dpToPxInt(14)), 0, priceStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(Color.WHITE), 0, priceStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(AbsoluteSizeSpan(ResourceUtils.dpToPxInt(10)), detailStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(ResourceUtils.getColor(TradeResources.ColorResources.priceSubtitle)), detailStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

private fun SkuInfo.routeToOrderDetail(
    loggerExtra: HashMap<String, Any>,
    context: Context
) {
    // A missing order number becomes 0, and source is sent empty; the logging map rides along
    // under loggerExtraKey.
    val params = mapOf(
        "order_no" to (tradeInfo?.orderNo ?: 0L),
        "enter_from" to "course_detail",
        "source" to "",
        "loggerExtraKey" to loggerExtra
    )
    RouterUtils.openSchema(context, "order_detail", params)
}

fun SkuInfo.buildLoggerParams(goods: Goods?, loggerExtra: HashMap<String, Any>): Map<String, Any> {
    // True only when there is a positive discount and it comes from a coupon.
    val autoApplyCoupon =
        hasDiscount() && purchaseInfo?.discountPriceType == DiscountPriceType.Coupon.value

    // Each SKU of the goods is serialized after copyWithoutCourseDetails; missing goods or list
    // serialize an empty list.
    val skuInfoListJson = GsonHolder.gson.toJson(goods?.skuList?.map { SkuInfoUtils.copyWithoutCourseDetails(it) } ?: emptyList<SkuInfo>())

    // The result has a single key whose value comes from putPairs on loggerExtra with the SKU,
    // goods, campaign and course fields added.
    return mapOf(
        "loggerExtraKey" to loggerExtra.putPairs(
            "sku_id" to skuId,
            "goods_id" to (goods?.goodsId ?: 0L),
            "goods_version" to (goods?.version ?: 0L),
            "auto_apply_coupon" to autoApplyCoupon,
            "has_material" to supportWithMaterial,
            "sku_list" to skuInfoListJson,
            "sku_price" to (purchaseInfo?.ecomPrice ?: 0L),
            "from_video_play_detail_page" to false,
            "campaign_sku_id" to (purchaseInfo?.activitySkuId ?: 0L),
            "campaign_id" to (goods?.goodsPurchaseInfo?.campaignInfo?.campaign?.campaignId ?: 0L),
            "campaign_end_time" to (goods?.goodsPurchaseInfo?.campaignInfo?.campaign?.endTime ?: 0L),
            "course_id" to (courseInfo?.courseIdStr ?: "")
        )
    )
}

fun SkuInfo.routerBehaviorAfterClickBuyButton(
    context: Context,
    cell: Cell,
    beforeAction: ((ButtonStatus?, Boolean) -> Unit)? = null,
    refreshGoods: (() -> Unit)? = null,
    isWatchedVideo: Boolean = false,
    loggerExtra: HashMap<String, Any> = hashMapOf()
) {
    // The whole handler runs as the block given to ensureLogin2.
    context.ensureLogin2 {
        // The status is read at click time with the same 0 default as getButtonLabel, so label and
        // action agree.
        val status = ButtonStatus.fromValue(purchaseInfo?.buttonStatus ?: 0)

        // Runs for every status, even ones that end up doing nothing below.
        beforeAction?.invoke(status, isWatchedVideo)

        when (status) {
            ButtonStatus.BuyImmediately,
            ButtonStatus.BuyWithCoupon -> {
                // Both paid statuses open the order dialog with the full logging parameters.
                RouterUtils.openSchema(context, "create_order_dialog", buildLoggerParams(cell.goods, loggerExtra))
            }
            ButtonStatus.GoToStudy -> {
                RouterUtils.openCourseDetail(context, courseInfo, null, true, extra = loggerExtra)
            }
            // Purchasing and Refunding also lead to the order detail page, not to a new purchase.
            ButtonStatus.OrderDetail, ButtonStatus.Purchasing, ButtonStatus.Refunding -> {
                routeToOrderDetail(loggerExtra, context)
            }
            ButtonStatus.ReceiveFree -> {
                // These parameters are attached to every quality report for this claim, whether it
                // succeeds or fails.
                val goodsId = cell.goods?.goodsId ?: 0L
                val qualityParam = mapOf(
                    "goods_id" to goodsId,
                    "version" to (cell.goods?.version ?: 0L),
                    "sku_id" to skuId
                )
                // Starts the ReceiveFree quality scene; the callbacks close it with an error, a
                // response or a failure report.
                reportStart(BusinessScene.Trade.ReceiveFree)
                val request = buildCreateOrderRequest(cell).apply {
                    event = createMarioEvent(goodsId, loggerExtra)
                }

                createOrder2(request, object : Callback<ApiResponse<CreateOrderResponse>> {
                    override fun onFailure(
                        call: Call<ApiResponse<CreateOrderResponse>>?,
                        throwable: Throwable?
                    ) {
                        // An error is reported only when there is a throwable, but the toast
                        // always shows, falling back to a fixed message.
                        throwable?.let {
                            BusinessScene.Trade.ReceiveFree.reportError(it) { b -> b.addExtras(qualityParam) }
                        }
                        ToastUtils.showToast(context, throwable?.message ?: "领取失败")
                    }

                    override fun onResponse(
                        call: Call<ApiResponse<CreateOrderResponse>>?,
                        response: v<ApiResponse<CreateOrderResponse>>?
                    ) {
                        // A false from either check sends the response to the failure branch.
                        if (response?.isResponseOk() != false && response?.e()?.isApiOk != false) {
                            BusinessScene.Trade.ReceiveFree.reportResponse(response!!) { it.addExtras(qualityParam) }

                            // The local copy lets the live-course branch use courseInfo without
                            // null checks once its course type has matched.
                            val courseInfo = courseInfo
                            // Live courses show a start to end range from startTime and endTime
                            // scaled by 1000; other courses show studyExpireTime, or nothing if it
                            // is missing.
                            val popupInfo = if (courseInfo?.courseType == CourseType.LiveCourse.value) {
                                "授课周期: ${DateTimeUtils.formatYearMonthDay(courseInfo.startTime * 1000)} - ${DateTimeUtils.formatYearMonthDay(courseInfo.endTime * 1000)}"
                            } else {
                                "课程有效期: ${courseInfo?.studyExpireTime ?: ""}"
                            }
                            val orderNo = response.e()?.data?.orderNo ?: 0L
                            // Missing course ids and teacher ids become 0, and a missing course
                            // type falls back to CombinationCourse.
                            RouterUtils.openCourseDetail(
                                context,
                                courseInfo,
                                paramsMap = hashMapOf<String, Any?>(
                                    "course_id" to (courseInfo?.courseId ?: 0L).toString(),
                                    "course_type" to (courseInfo?.courseType
                                        ?: CourseType.CombinationCourse.value).toString(),
                                    "teacher_id" to (courseInfo?.mainTeacher?.uid ?: 0L),
                                    "course_popup_lesson_period" to popupInfo,
                                    "from_create_order" to true
                                ),
                                extra = emptyMap()
                            )
                            // Reloads the goods after the course page opens, so the button
                            // reflects the new ownership.
                            refreshGoods?.invoke()

                            // Video courses queue the success toast with setPendingToast; other
                            // course types show it right away.
                            val addToPending = courseInfo?.courseType == CourseType.VideoCourse.value
                            if (addToPending) {
                                ToastUtils.setPendingToast("报名成功", Toast.LENGTH_SHORT)
                            } else {
                                ToastUtils.showToast(context, "报名成功")
                            }
                            CourseDetailLogger.logBuyClassSuccess(loggerExtra, orderNo)
                        } else {
                            // The server prompt is shown when present, otherwise a fixed fallback
                            // message.
                            ToastUtils.showToast(context, response?.e()?.prompt ?: "领取失败")
                            // Only these two status codes reload the goods; other failures leave
                            // the button as it is.
                            if (response?.e()?.statusCode == 20008 || response?.e()?.statusCode == 20005) {
                                refreshGoods?.invoke()
                            }
                            // The failure is reported with the fixed code -50002 plus the claim
                            // parameters.
                            BusinessScene.Trade.ReceiveFree.reportResponseFailure(response!!, -50002) { it.addExtras(qualityParam) }
                        }
                    }
                })
            }

            else -> {
                // OffSale, SoldOut, Campaign and unmatched statuses leave the block here, after
                // beforeAction has already run.
                return@ensureLogin2
            }
        }
    }
}
