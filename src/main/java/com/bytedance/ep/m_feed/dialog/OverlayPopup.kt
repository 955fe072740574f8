/*
 * Shows a full-screen popup whose root ConstraintLayout carries an overlay background and hosts
 * inflated content. Inflate content with inflateContent, position it with setMargins and register
 * the inflation listener before calling show. The PopupWindow is created lazily on the first show.
 * Showing fades the layout in and adds the eye-protection mask when that mode is active.
 * Dismissing fades out first and closes the window only when the fade ends.
 */
package com.bytedance.ep.m_feed.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.uikit.base.ResourceUtils

class OverlayPopup(context: Context) {
    private var contentView: View? = null
    private lateinit var popupWindow: PopupWindow
    private var dismissCallback: (() -> Unit)? = null
    private var callback: ((View) -> Unit)? = null
    private val layout = ConstraintLayout(context)

    init {
        ResourceUtils.getViewDrawable(
            layout, FeedResIds.Color.overlay_background
        )?.let { layout.background = it }

        // Tapping the area around the content closes the popup
        layout.setOnClickListener {
            dismiss()
        }
    }

    fun setOnContentInflatedListener(callback: (View) -> Unit) {
        this.callback = callback
    }

    /**
     * The window is created here rather than in init, so dismiss before the first show finds it
     * uninitialized and does nothing.
     */
    private fun ensurePopupWindow() {
        if (!::popupWindow.isInitialized) {
            popupWindow = PopupWindow(
                layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                isOutsideTouchable = true
                // Disabling clipping lets the window extend beyond the screen bounds.
                isClippingEnabled = false
            }
        }
    }

    private fun applyEyeProtectionForeground() {
        if (!EyeProtectionManager.isEyeProtectionActivated()) return
        layout.foreground =
            AppCompatResources.getDrawable(layout.context, FeedResIds.Color.eye_protection_mask)
    }

    fun show(parentView: View) {
        ensurePopupWindow()
        applyEyeProtectionForeground()
        OverlayAnimator.fadeIn(layout)
        // The listener receives the current content view on every show, but only if content was
        // inflated beforehand.
        contentView?.let { callback?.invoke(it) }
        popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0)
    }

    /**
     * Inflating with the layout as parent but not attached gives the view
     * ConstraintLayout.LayoutParams from its XML, which setMargins relies on. Each call adds
     * another child, and contentView tracks only the latest one.
     */
    fun inflateContent(@LayoutRes layoutId: Int): View {
        val view = LayoutInflater.from(layout.context).inflate(layoutId, layout, false)
        layout.addView(view)
        contentView = view
        return view
    }

    fun dismiss(endAction: (() -> Unit)? = null) {
        if (!::popupWindow.isInitialized) return
        // Window dismissal, the caller's endAction and then dismissCallback all wait for the
        // fade-out to finish.
        OverlayAnimator.fadeOut(layout) {
            popupWindow.dismiss()
            endAction?.invoke()
            dismissCallback?.invoke()
        }
    }

    // A margin of -1 centers the content in the parent along that axis
    fun setMargins(leftMargin: Int, topMargin: Int) {
        // Does nothing if no content was inflated or its params are not ConstraintLayout params.
        val lp = contentView?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        lp.apply {
            // 0 is the parent id. For example, setMargins(-1, 200) constrains both horizontal
            // sides to the parent to centre the view, and places it 200 px below the top.
            startToStart = 0
            if (leftMargin == -1) {
                endToEnd = 0
            } else {
                this.leftMargin = leftMargin
            }
            topToTop = 0
            if (topMargin == -1) {
                bottomToBottom = 0
            } else {
                this.topMargin = topMargin
            }
        }
    }
}
