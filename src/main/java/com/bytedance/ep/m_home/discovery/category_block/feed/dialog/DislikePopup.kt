/*
 * Shows one inflated layout in a full-screen popup window over a background root, fading it in and
 * out. Callers inflate content, may place it with setContentMargins, then call show, which creates
 * the window lazily and reuses it afterwards. A tap on the root runs dismiss, which closes the
 * window only after the fade-out ends.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.m_home.R
import com.bytedance.ep.uikit.base.ResourceUtils

class DislikePopup(context: Context) {
    /**
     * A tap on this root dismisses the popup; the background is set only if the drawable resolves.
     */
    private val rootLayout: ConstraintLayout = ConstraintLayout(context).apply {
        ResourceUtils.getViewDrawable(this, R.drawable.dislike_popup_background)?.let {
            setBackground(it)
        }
        setOnClickListener { onRootClick(it) }
    }

    private var popupWindow: PopupWindow? = null

    private var contentView: View? = null

    private var callback: ((View) -> Unit)? = null

    private var dismissCallback: (() -> Unit)? = null

    fun setCallback(callback: (View) -> Unit) {
        this.callback = callback
    }

    private fun ensurePopupWindow() {
        if (popupWindow == null) {
            popupWindow = PopupWindow(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                isOutsideTouchable = true
                isClippingEnabled = false
            }
        }
    }

    private fun applyEyeProtectionForeground() {
        if (!EyeProtectionManager.isEyeProtectionActivated()) return
        rootLayout.foreground = AppCompatResources.getDrawable(rootLayout.context, R.drawable.eye_protection_mask)
    }

    fun inflateContent(@LayoutRes layoutRes: Int): View {
        val context = rootLayout.getContext()
        val parent = rootLayout
        // Inflating against rootLayout without attaching gives the view
        // ConstraintLayout.LayoutParams, which setContentMargins needs; a later call adds another
        // view and tracks only the newest.
        val contentView = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        parent.addView(contentView).apply {
            this@DislikePopup.contentView = contentView
        }
        return contentView
    }

    fun show(parentView: View) {
        ensurePopupWindow()
        applyEyeProtectionForeground()
        DislikeTracker.fadeIn(rootLayout)
        // Runs on every show, but only once content exists, so callers can refresh the content
        // before it appears.
        contentView?.let { callback?.invoke(it) }
        popupWindow!!.showAtLocation(parentView, 48, 0, 0)
    }

    fun dismiss(callback: (() -> Unit)? = null) {
        popupWindow ?: return
        // The caller's callback runs before the stored dismissCallback, and both run after the 180
        // ms fade.
        DislikeTracker.fadeOut(rootLayout) {
            popupWindow!!.dismiss()
            callback?.invoke()
            dismissCallback?.invoke()
        }
    }

    private fun onRootClick(view: View) {
        dismiss()
    }

    // A margin of -1 centers the content on that axis instead.
    fun setContentMargins(leftMargin: Int, topMargin: Int) {
        (contentView?.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
            lp.startToStart = 0
            // Otherwise only the start edge is pinned to the parent (id 0) and shifted by the
            // margin.
            if (leftMargin == -1) lp.endToEnd = 0 else lp.leftMargin = leftMargin
            lp.topToTop = 0
            if (topMargin == -1) lp.bottomToBottom = 0 else lp.topMargin = topMargin
        }
    }

    companion object
}
