/*
 * Runs the dislike popup for goods in the feed: it fades views in and out, logs when the popup is
 * shown and which option is clicked, and sends the chosen reason to the recommendation service. A
 * reason arrives as its displayed label and is compared with localized resource strings, giving a
 * text option for logging and a number from 1 to 6 for the request. postFeedback queues the
 * request without waiting, and FeedbackCallback only writes the outcome to the debug log, so
 * callers get nothing back. Every method first calls PatchProxy.proxy and returns at once when it
 * reports the call as supported.
 */
package com.bytedance.ep.m_feed.dialog

import android.view.View
import android.view.animation.LinearInterpolator
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.model.ItemGoodsFeedCell
import com.bytedance.ep.rpc_idl.assist.getFormattedMinPrice
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.rpc.RecommendApiService
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.RecommendFeedbackResponse
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call as b
import com.bytedance.retrofit2.Callback as e
import com.bytedance.retrofit2.SsResponse as v
import com.bytedance.services.apm.api.EnsureManager

object FeedGoodsDislikeHelper {

    /**
     * Keeps feedType and goodsId only so both outcomes can name them in the debug log; it neither
     * retries nor passes the response on.
     */
    private class FeedbackCallback(private val feedType: Int?, private val goodsId: Long?) :
        e<ApiResponse<RecommendFeedbackResponse>> {

        companion object {
            private var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun onResponse(
            call: b<ApiResponse<RecommendFeedbackResponse>>,
            response: v<ApiResponse<RecommendFeedbackResponse>>
        ) {
            if (PatchProxy.proxy(arrayOf(call, response), this, patchRedirect, false, 11463).isSupported) {
                return
            }
            AppLogger.debug(
                "RecommendFeedbackManager",
                "postFeedback success, feedType=$feedType, goodsId=$goodsId"
            )
        }

        override fun onFailure(call: b<ApiResponse<RecommendFeedbackResponse>>, t: Throwable) {
            if (PatchProxy.proxy(arrayOf(call, t), this, patchRedirect, false, 11464).isSupported) {
                return
            }
            AppLogger.debug(
                "RecommendFeedbackManager",
                "postFeedback fail, feedType=$feedType, goodsId=$goodsId"
            )
        }
    }

    private var patchRedirect: ChangeQuickRedirect? = null

    /**
     * fadeOut wraps this in a Runnable so the caller's action runs after the 180 ms fade ends,
     * unless PatchProxy reports the call as supported.
     */
    private fun runHideEndAction(action: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(action), null, patchRedirect, true, 11466).isSupported) {
            return
        }
        action.invoke()
    }

    private fun runShowEndAction(action: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(action), null, patchRedirect, true, 11470).isSupported) {
            return
        }
        action.invoke()
    }

    fun fadeIn(view: View, action: (() -> Unit)? = null) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    view,
                    action
                ), this, patchRedirect, false, 11465
            ).isSupported
        ) {
            return
        }
        val v = view
        // Alpha is set to 0 before animating, so the 120 ms fade always starts from fully
        // transparent even if the view was visible; fadeOut has no such reset and fades from
        // whatever alpha the view has.
        v.alpha = 0f
        v.animate().apply {
            interpolator = LinearInterpolator()
            duration = 120
            alpha(1f)
            // A null action passes null to withEndAction, so no end callback is attached.
            withEndAction(action?.let {
                Runnable {
                    runShowEndAction(it)
                }
            })
        }
    }

    fun fadeOut(view: View, action: (() -> Unit)?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, action), this, patchRedirect, false, 11471).isSupported) {
            return
        }
        val v = view
        v.animate().apply {
            interpolator = LinearInterpolator()
            duration = 180
            alpha(0f)
            withEndAction(action?.let {
                Runnable {
                    runHideEndAction(it)
                }
            })
        }
    }

    fun reportDislikePopupShow(cell: ItemGoodsFeedCell?) {
        if (PatchProxy.proxy(arrayOf<Any?>(cell), this, patchRedirect, false, 11473).isSupported) {
            return
        }
        // A null cell logs nothing. goodsId and price call toString on nullable values, so a
        // missing goods item logs the text "null" rather than an empty string, unlike goods_name
        // and req_id.
        cell?.let {
            LogEvent.EventBuilder.obtain("dislike_popup_show")
                .addString("goods_id", it.goods?.goodsId.toString())
                .addString("goods_name", it.goods?.title ?: "")
                .addString("price", it.goods?.getFormattedMinPrice().toString())
                .addString("req_id", it.requestId ?: "")
                .flush()
        }
    }

    fun reportDislikeOptionClick(cell: ItemGoodsFeedCell?, feedback: String) {
        if (PatchProxy.proxy(arrayOf(cell, feedback), this, patchRedirect, false, 11468).isSupported) {
            return
        }
        cell?.let {
            LogEvent.EventBuilder.obtain("dislike_option_click")
                .addString("goods_id", it.goods?.goodsId.toString())
                .addString("goods_name", it.goods?.title ?: "")
                .addString("price", it.goods?.getFormattedMinPrice().toString())
                .addString("req_id", it.requestId ?: "")
                .addString(
                    "option",
                    when (feedback) {
                        // Labels are compared in order and the first equal string wins, so if two
                        // resources resolve to the same text the earlier branch is used.
                        // dislikeOther and any unknown label both log an empty option.
                        ResourceUtils.getString(FeedResIds.DislikeReason.dislikeClass) -> "dislike_class"
                        ResourceUtils.getString(FeedResIds.DislikeReason.dislikeOther) -> ""
                        ResourceUtils.getString(FeedResIds.DislikeReason.dislikeCategory) -> "dislike_category"
                        ResourceUtils.getString(FeedResIds.DislikeReason.repeat) -> "repeat"
                        ResourceUtils.getString(FeedResIds.DislikeReason.dislikeTitle) -> "dislike_title"
                        ResourceUtils.getString(FeedResIds.DislikeReason.dislikePic) -> "dislike_pic"
                        else -> ""
                    }
                )
                .flush()
        }
    }

    fun postFeedback(feedback: String, goodsId: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(feedback, goodsId), this, patchRedirect, false, 11469).isSupported) {
            return
        }
        // Uses the same label order as reportDislikeOptionClick but maps to request numbers; for
        // example the dislikeCategory label gives 3 and an unknown label gives null.
        val feedType = when (feedback) {
            ResourceUtils.getString(FeedResIds.DislikeReason.dislikeClass) -> 1
            ResourceUtils.getString(FeedResIds.DislikeReason.dislikeOther) -> 2
            ResourceUtils.getString(FeedResIds.DislikeReason.dislikeCategory) -> 3
            ResourceUtils.getString(FeedResIds.DislikeReason.repeat) -> 4
            ResourceUtils.getString(FeedResIds.DislikeReason.dislikeTitle) -> 5
            ResourceUtils.getString(FeedResIds.DislikeReason.dislikePic) -> 6
            else -> null
        }
        // The request is only sent when both values are present; otherwise ensureNotReachHere is
        // called and no request is made.
        if (feedType != null && goodsId != null) {
            // The third argument is always -1 here, and enqueue returns before the response
            // arrives, which FeedbackCallback then handles.
            ApiServiceFactory.createService(RecommendApiService::class.java)
                .recommendFeedback(feedType, goodsId, -1)
                .enqueue(FeedbackCallback(feedType, goodsId))
        } else {
            EnsureManager.ensureNotReachHere("goodsId或feedType为null，IRecommendFeedbackApi失败")
        }
    }
}
