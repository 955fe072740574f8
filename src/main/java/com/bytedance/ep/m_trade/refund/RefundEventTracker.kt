/*
 * Turns refund render and refund detail responses into event-parameter maps and sends one
 * analytics event per report call through LogEvent builders. The two build methods look up the
 * response's SKU and goods, then fill course, goods, price, refund-rule and status keys, using an
 * empty string or -1f when data is absent. Each report method reads keys such as those plus
 * coupon_id, enter_from, order_source and pay_fee from a map. It puts an empty string or -1f in
 * place of any missing or null key, adds the event's own fields and flushes. The object holds no
 * state, so calls may come in any order.
 */
package com.bytedance.ep.m_trade.refund

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.rpc_idl.assist.SkuInfoUtils
import com.bytedance.ep.rpc_idl.assist.findSkuByIdOrFirst
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetRefundDetailV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.RefundRenderV2Response

/**
 * 用于退款页面的事件打点
 */
object RefundEventTracker {

    /**
     * Encodes a nullable flag for the event payload: true gives "1", false gives "0", and null
     * gives an empty string, so an unknown value stays distinct from false.
     */
    private fun Boolean?.toFlag(): String {
        return when (this) {
            true -> "1"
            false -> "0"
            else -> ""
        }
    }

    /**
     * Lenient numeric read for loosely typed map values. A Float is returned as is; anything else
     * is parsed from its toString(), so a Long 1990 gives 1990f and a String "12.5" gives 12.5f.
     * Null gives -1f, as does any text that fails to parse, such as "abc".
     */
    private fun Any?.toFloat(): Float {
        return this?.run {
            (this as? Float)
                ?: try {
                    // parseFloat throws on text that is not a number; the catch turns that into
                    // the -1f sentinel instead of failing the event.
                    java.lang.Float.parseFloat(toString())
                } catch (e: Throwable) {
                    -1f
                }
        } ?: -1f
    }

    /**
     * is_refundable is "1" when an application may be made now or an after-sale record already
     * exists (id above 0). For example, canApply false with afterSaleId 0 gives "0".
     */
    fun buildRefundRenderParams(response: RefundRenderV2Response): Map<String, Any> {
        // When goodsInfo is null, skuInfo is null too, so course_id falls back to an empty string
        // and price to -1f.
        val skuInfo = response.goodsInfo?.findSkuByIdOrFirst(response.skuId)
        val showCourse = response.canApply || response.afterSaleId > 0
        return mapOf(
            "course_id" to (skuInfo?.courseInfo?.courseId?.toString() ?: ""),
            "goods_id" to (response.goodsInfo?.goodsId?.toString() ?: ""),
            "price" to (skuInfo?.let {
                SkuInfoUtils.getEcomPriceNumber(it)
            } ?: -1f),
            "refund_type" to RefundHelper.getRefundRuleDesc(response.goodsInfo?.refundRules),
            "is_refundable" to showCourse.toFlag(),
            "is_exception" to response.isException.toFlag(),
        )
    }

    /**
     * Shares the SKU, goods, price and refund_type lookups with buildRefundRenderParams. It adds
     * the refund amount and the reason from the after-sale detail instead of the two flags.
     */
    fun buildRefundDetailParams(response: GetRefundDetailV2Response): Map<String, Any> {
        // As in the render case, a null goodsInfo leaves course_id empty and price at -1f.
        val skuInfo = response.goodsInfo?.findSkuByIdOrFirst(response.skuId)
        // refund_amount is the stored amount divided by 100.0, which yields a Double. For example,
        // 1990 becomes 19.9.
        return mapOf(
            "course_id" to (skuInfo?.courseInfo?.courseId?.toString() ?: ""),
            "goods_id" to (response.goodsInfo?.goodsId?.toString() ?: ""),
            "price" to (skuInfo?.let {
                SkuInfoUtils.getEcomPriceNumber(it)
            } ?: -1f),
            "refund_type" to RefundHelper.getRefundRuleDesc(response.goodsInfo?.refundRules),
            "refund_amount" to (response.refundAmount.toFloat() / 100.0),
            "refund_reason" to (response.afterSaleDetail?.reason ?: ""),
        )
    }

    // 退款申请页面曝光
    fun reportApplyPageShow(params: Map<String, Any?>) {
        // Only pay_fee is converted, through the toFloat extension. All other values go out in
        // whatever type the caller stored, so price may be a Float, a Double or another type.
        LogEvent.EventBuilder.obtain("refund_apply_page_show")
            .addAll(
                mapOf(
                    "course_id" to (params["course_id"] ?: ""),
                    "goods_id" to (params["goods_id"] ?: ""),
                    "coupon_id" to (params["coupon_id"] ?: ""),
                    "enter_from" to (params["enter_from"] ?: ""),
                    "order_source" to (params["order_source"] ?: ""),
                    "pay_fee" to (params["pay_fee"].toFloat()),
                    "price" to (params["price"] ?: -1f),
                    "refund_type" to (params["refund_type"] ?: ""),
                    "is_refundable" to (params["is_refundable"] ?: ""),
                    "is_exception" to (params["is_exception"] ?: ""),
                )
            )
            .flush()
    }

    // 退款信息提交状态
    fun reportInfoSubmitStatus(
        params: Map<String, Any?>,
        refundAmount: Long,
        refundReason: String,
        success: Boolean
    ) {
        // Unlike the other report methods, refund_amount and refund_reason come from the
        // arguments, not from params. The amount is divided by 100 as a Float, so 1990 becomes
        // 19.9f. status is "success" or "fail" depending on the success flag.
        LogEvent.EventBuilder.obtain("refund_info_submit_status")
            .addAll(
                mapOf(
                    "coupon_id" to (params["coupon_id"] ?: ""),
                    "enter_from" to (params["enter_from"] ?: ""),
                    "order_source" to (params["order_source"] ?: ""),
                    "course_id" to (params["course_id"] ?: ""),
                    "goods_id" to (params["goods_id"] ?: ""),
                    "pay_fee" to (params["pay_fee"].toFloat()),
                    "price" to (params["price"] ?: -1f),
                    "refund_type" to (params["refund_type"] ?: ""),
                    "is_exception" to (params["is_exception"] ?: ""),
                    "status" to if (success) "success" else "fail"
                )
            )
            .addFloat("refund_amount", (refundAmount.toFloat() / 100))
            .addString("refund_reason", refundReason)
            .flush()
    }

    // 点击修改按钮
    fun reportModifyClick(params: Map<String, Any?>) {
        // Sends neither enter_from nor is_exception. refund_amount is passed on as stored in
        // params, with no scaling, and becomes -1f when absent.
        LogEvent.EventBuilder.obtain("refund_modify_click")
            .addAll(
                mapOf(
                    "coupon_id" to (params["coupon_id"] ?: ""),
                    "order_source" to (params["order_source"] ?: ""),
                    "course_id" to (params["course_id"] ?: ""),
                    "goods_id" to (params["goods_id"] ?: ""),
                    "pay_fee" to (params["pay_fee"].toFloat()),
                    "price" to (params["price"] ?: -1f),
                    "refund_type" to (params["refund_type"] ?: ""),
                    "refund_amount" to (params["refund_amount"] ?: -1f),
                    "refund_reason" to (params["refund_reason"] ?: "")
                )
            )
            .flush()
    }

    // 点击联系客服投诉
    fun reportComplainClick(params: Map<String, Any?>) {
        // Carries the same fields as reportModifyClick; only the event name differs.
        LogEvent.EventBuilder.obtain("refund_customer_complain_click")
            .addAll(
                mapOf(
                    "coupon_id" to (params["coupon_id"] ?: ""),
                    "order_source" to (params["order_source"] ?: ""),
                    "course_id" to (params["course_id"] ?: ""),
                    "goods_id" to (params["goods_id"] ?: ""),
                    "pay_fee" to (params["pay_fee"].toFloat()),
                    "price" to (params["price"] ?: -1f),
                    "refund_type" to (params["refund_type"] ?: ""),
                    "refund_amount" to (params["refund_amount"] ?: -1f),
                    "refund_reason" to (params["refund_reason"] ?: ""),
                )
            )
            .flush()
    }

    // 提交投诉成功或失败
    fun reportComplainSubmitStatus(params: Map<String, Any?>, success: Boolean) {
        // Drops refund_type and refund_reason, and adds status from the success flag.
        LogEvent.EventBuilder.obtain("refund_customer_complain_submit_status")
            .addAll(
                mapOf(
                    "coupon_id" to (params["coupon_id"] ?: ""),
                    "order_source" to (params["order_source"] ?: ""),
                    "course_id" to (params["course_id"] ?: ""),
                    "goods_id" to (params["goods_id"] ?: ""),
                    "pay_fee" to (params["pay_fee"].toFloat()),
                    "price" to (params["price"] ?: -1f),
                    "refund_amount" to (params["refund_amount"] ?: -1f),
                    "status" to if (success) "success" else "fail"
                )
            )
            .flush()
    }

    // 取消申请成功或失败
    fun reportCancelStatus(params: Map<String, Any?>, success: Boolean) {
        // Sends the full field set of the click events, plus a success or fail status.
        LogEvent.EventBuilder.obtain("refund_cancel_status")
            .addAll(
                mapOf(
                    "coupon_id" to (params["coupon_id"] ?: ""),
                    "order_source" to (params["order_source"] ?: ""),
                    "course_id" to (params["course_id"] ?: ""),
                    "goods_id" to (params["goods_id"] ?: ""),
                    "pay_fee" to (params["pay_fee"].toFloat()),
                    "price" to (params["price"] ?: -1f),
                    "refund_type" to (params["refund_type"] ?: ""),
                    "refund_amount" to (params["refund_amount"] ?: -1f),
                    "refund_reason" to (params["refund_reason"] ?: ""),
                    "status" to if (success) "success" else "fail"
                )
            )
            .flush()
    }

    // 退款详情页面曝光
    fun reportDetailPageShow(params: Map<String, Any?>) {
        // Uses the same keys and defaults as the click events, with no status.
        LogEvent.EventBuilder.obtain("refund_detail_page_show")
            .addAll(
                mapOf(
                    "coupon_id" to (params["coupon_id"] ?: ""),
                    "order_source" to (params["order_source"] ?: ""),
                    "course_id" to (params["course_id"] ?: ""),
                    "goods_id" to (params["goods_id"] ?: ""),
                    "pay_fee" to (params["pay_fee"].toFloat()),
                    "price" to (params["price"] ?: -1f),
                    "refund_type" to (params["refund_type"] ?: ""),
                    "refund_amount" to (params["refund_amount"] ?: -1f),
                    "refund_reason" to (params["refund_reason"] ?: ""),
                )
            )
            .flush()
    }

    // 退款历史页面曝光
    fun reportHistoryPageShow(params: Map<String, Any?>) {
        // Sends the detail-page fields except refund_reason.
        LogEvent.EventBuilder.obtain("refund_history_page_show")
            .addAll(
                mapOf(
                    "coupon_id" to (params["coupon_id"] ?: ""),
                    "order_source" to (params["order_source"] ?: ""),
                    "course_id" to (params["course_id"] ?: ""),
                    "goods_id" to (params["goods_id"] ?: ""),
                    "pay_fee" to (params["pay_fee"].toFloat()),
                    "price" to (params["price"] ?: -1f),
                    "refund_type" to (params["refund_type"] ?: ""),
                    "refund_amount" to (params["refund_amount"] ?: -1f),
                )
            )
            .flush()
    }
}
