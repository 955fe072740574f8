/*
 * Shows a small popup bubble, built from the favorite_bubble layout, just above the anchor view
 * given to the constructor, and takes it down again. show, hide and canShow are the
 * BubbleHandler.BubbleView hooks that a handler calls to drive it. Before showing, it measures the
 * content so it can place the bubble above the anchor. Errors thrown while showing or dismissing
 * are passed to EnsureManager instead of being thrown to the caller.
 */
package com.bytedance.ep.m_trade.detail.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.binding.TradeBadgeBinding
import com.bytedance.ep.m_trade.detail.utils.BubbleHandler
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager

class FavoriteBubbleView(private val context: Context, parentView: View) : PopupWindow(context) , BubbleHandler.BubbleView{
    private val anchorView = parentView

    /**
     * Inflated on first access, which is the contentView assignment in init, so the layout exists
     * before any show.
     */
    private val binding by lazy {
        TradeBadgeBinding.bind(LayoutInflater.from(context).inflate(TradeResources.layout.favorite_bubble, null))
    }

    init {
        contentView = binding.container
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun dismissBubble() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16968).isSupported) return
        try {
            dismiss()
            LogHelper.debug("FavoriteBubbleView", "stop")
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    override fun show() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16970).isSupported) return
        showAnchored(anchorView)
    }

    override fun hide() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16969).isSupported) return
        this.dismissBubble()
    }

    private fun showAnchored(v: View) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 16966).isSupported) return
        // Does nothing if the bubble is already up, or if the anchor has no window token because
        // it is not attached to a window yet.
        if (isShowing || v.windowToken == null) return
        try {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val location = IntArray(2).also { v.getLocationOnScreen(it) }
            // Measure specs of 0 mean UNSPECIFIED, so the container reports its natural height
            // even though it has not been laid out in a window yet.
            binding.container.measure(0,0)
            val height = binding.container.measuredHeight
            // Example: with the anchor at screen (40, 500) and a bubble 120 px tall, the bubble's
            // top-left corner goes to (40, 380). With the anchor at y 50, the y value is clamped
            // to 0, so the bubble overlaps the anchor instead of going off screen.
            showAtLocation(
                v,
                Gravity.TOP or Gravity.LEFT,
                location[0].coerceAtLeast(0),
                (location[1] - height).coerceAtLeast(0)
            )
            LogHelper.debug("FavoriteBubbleView", "showAtLocation")
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    /**
     * Always ready, so this view never refuses a show request from the handler.
     */
    override fun canShow(): Boolean {
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
