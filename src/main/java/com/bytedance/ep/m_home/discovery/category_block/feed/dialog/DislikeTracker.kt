/*
 * Gathers the side work of the feed dislike flow: analytics events for showing the popup and
 * picking a reason, a feedback request to the recommendation service, and the alpha fades that
 * DislikePopup uses. Reporting and submission both match the chosen reason by comparing it with
 * localized string resources, so the text passed in must equal one of them exactly. The request is
 * sent asynchronously, and its callback only logs the outcome.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.dialog

import android.view.View
import android.view.animation.LinearInterpolator
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.model.ItemGoodsFeedCell
import com.bytedance.ep.rpc_idl.assist.getEffectiveMinPrice
import com.bytedance.ep.rpc_idl.assist.getFormattedMinPrice
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.RecommendFeedbackResponse
import com.bytedance.ep.rpc_idl.rpc.RecommendApiService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.services.apm.api.EnsureManager

object DislikeTracker {
    /**
     * Logs nothing when cell is null; a missing goods id or price becomes the text "null", while
     * the title and request id fall back to empty strings.
     */
    fun reportPopupShow(cell: ItemGoodsFeedCell?) {
        if (cell != null) {
            LogEvent.EventBuilder.obtain("dislike_popup_show").addString("goods_id", "${cell?.goods?.goodsId}").addString("goods_name", "${cell?.goods?.title.orEmpty()}").addString("price", "${cell?.goods?.getEffectiveMinPrice()}").addString("req_id", "${cell?.requestId.orEmpty()}").flush()
        }
    }

    fun reportOptionClick(cell: ItemGoodsFeedCell?, feedback: String) {
        if (cell != null) {
            // The price here is the formatted minimum price, not the effective price that
            // reportPopupShow sends.
            LogEvent.EventBuilder.obtain("dislike_option_click").addString("goods_id", "${cell?.goods?.goodsId}").addString("goods_name", "${cell?.goods?.title.orEmpty()}").addString("price", "${cell?.goods?.getFormattedMinPrice()}").addString("req_id", "${cell?.requestId.orEmpty()}").addString("option", when (feedback) {
                // The first matching resource wins, and the untracked reason and any unknown text
                // both send an empty option.
                ResourceUtils.getString(R.string.dislike_reason_class) -> "dislike_class"
                ResourceUtils.getString(R.string.dislike_reason_untracked) -> ""
                ResourceUtils.getString(R.string.dislike_reason_category) -> "dislike_category"
                ResourceUtils.getString(R.string.dislike_reason_repeat) -> "repeat"
                ResourceUtils.getString(R.string.dislike_reason_title) -> "dislike_title"
                ResourceUtils.getString(R.string.dislike_reason_picture) -> "dislike_pic"
                else -> ""
            }).flush()
        }
    }

    fun submitFeedback(feedback: String, goodsId: Long?) {
        // Reasons map to feed types 1 to 6 in resource order, and unmatched text yields null.
        val feedType: Int? = when (feedback) {
            ResourceUtils.getString(R.string.dislike_reason_class) -> 1
            ResourceUtils.getString(R.string.dislike_reason_untracked) -> 2
            ResourceUtils.getString(R.string.dislike_reason_category) -> 3
            ResourceUtils.getString(R.string.dislike_reason_repeat) -> 4
            ResourceUtils.getString(R.string.dislike_reason_title) -> 5
            ResourceUtils.getString(R.string.dislike_reason_picture) -> 6
            else -> null
        }
        // A missing type or goods id is reported through EnsureManager, and no request is sent.
        if (feedType == null || goodsId == null) {
            EnsureManager.ensureNotReachHere("goodsId或feedType为null，IRecommendFeedbackApi失败")
            return
        }
        // Enqueued, so this returns at once and the result arrives later in FeedbackCallback.
        ApiServiceFactory.createService(RecommendApiService::class.java).recommendFeedback(feedType, goodsId, -1L).enqueue(FeedbackCallback(feedType, goodsId))
    }

    /**
     * Linear 180 ms fade to transparent from the current alpha; the callback, if any, runs when
     * the animation ends.
     */
    fun fadeOut(view: View, callback: (() -> Unit)?) {
        val animator = view.animate()
        with(animator) {
            setInterpolator(LinearInterpolator())
            setDuration(180L)
            alpha(0.0f)
            withEndAction(if (callback != null) Runnable {
                callback()
            } else null)
        }
    }

    fun fadeIn(view: View, callback: (() -> Unit)? = null) {
        // Reset to transparent first so the 120 ms fade always starts from zero, even on a view
        // that was left visible.
        view.setAlpha(0.0f)
        val animator = view.animate()
        with(animator) {
            setInterpolator(LinearInterpolator())
            setDuration(120L)
            alpha(1.0f)
            withEndAction(if (callback != null) Runnable {
                callback()
            } else null)
        }
    }

    /**
     * Keeps the request values only to log them; both paths just write a debug line, and the
     * response body is not read.
     */
    class FeedbackCallback(private val feedType: Int?, private val goodsId: Long?) : Callback<ApiResponse<RecommendFeedbackResponse>> {
        override fun onFailure(call: Call<ApiResponse<RecommendFeedbackResponse>>, throwable: Throwable) {
            LogHelper.d("RecommendFeedbackManager", "postFeedback fail, feedType=$feedType, goodsId=$goodsId")
        }

        override fun onResponse(call: Call<ApiResponse<RecommendFeedbackResponse>>, response: SsResponse<ApiResponse<RecommendFeedbackResponse>>) {
            LogHelper.d("RecommendFeedbackManager", "postFeedback success, feedType=$feedType, goodsId=$goodsId")
        }
    }
}
