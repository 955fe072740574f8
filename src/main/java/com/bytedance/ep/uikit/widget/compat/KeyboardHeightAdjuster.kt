/*
 * Keeps a target view's height matched to the part of the window left visible by the soft
 * keyboard. attach stores the padding flag and registers one global layout listener on the first
 * child of the activity's content frame. Each layout pass goes through the companion's
 * onGlobalLayout into adjustLayout, which reads the visible frame bottom and resizes the target
 * only when that bottom changed since the last applied pass. detach removes that same listener
 * instance, so attach and detach are meant to be paired on one adjuster.
 */
package com.bytedance.ep.uikit.widget.compat

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.bytedance.ep.uikit.statusbar.StatusBarUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Resizes the target view to the visible window area when the soft keyboard shows or hides.
 */
class KeyboardHeightAdjuster(
    private val activity: Activity?,
    private val targetView: View?
) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        @JvmStatic
        private fun onGlobalLayout(adjuster: KeyboardHeightAdjuster) {
            // When the proxy reports isSupported, the layout pass is skipped entirely.
            if (PatchProxy.proxy(arrayOf(adjuster), null, patchRedirect, true, 31084).isSupported) {
                return
            }
            adjuster.adjustLayout()
        }
    }

    /**
     * Visible bottom from the last applied resize; starting at 0 means the first pass with a real
     * frame always resizes.
     */
    private var lastVisibleBottom = 0
    private var adjustPadding = false

    /**
     * Held as one instance so detach can remove exactly the listener that attach added.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { Companion.onGlobalLayout(this) }

    private val contentView: View?
    init {
        // Null when there is no activity, the content is not a FrameLayout or it has no child;
        // every later step then does nothing.
        contentView = (activity?.findViewById<View>(android.R.id.content) as? FrameLayout)?.getChildAt(0)
    }

    private val visibleFrameBottom: Int
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 31083)
            if (result.isSupported) {
                return result.result as Int
            }
            val rect = Rect()
            // With no content view the Rect stays empty and the bottom reads as 0.
            contentView?.getWindowVisibleDisplayFrame(rect)
            return rect.bottom
        }

    fun detach() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 31079).isSupported) {
            return
        }
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    private fun adjustLayout() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 31082).isSupported) {
            return
        }
        val act = activity
        val content = contentView
        val target = targetView
        if (act == null || act.isFinishing || content == null || target == null) {
            return
        }
        val visibleFrameBottom = visibleFrameBottom
        // The requestLayout below triggers another global layout, which returns here because
        // lastVisibleBottom was updated.
        if (visibleFrameBottom == lastVisibleBottom) {
            return
        }
        val rootHeight = content.rootView.height
        // With a root of 2000 and a visible bottom of 1200, this gives 800, which is above 500, so
        // the target gets height 1200; a bottom of 1900 gives 100 and the target gets the full
        // 2000.
        val keyboardHeight = rootHeight - visibleFrameBottom
        val layoutParams = target.layoutParams

        // More than a quarter of the root hidden is taken as the keyboard being shown
        if (keyboardHeight > rootHeight / 4) {
            // This equals visibleFrameBottom.
            layoutParams.height = rootHeight - keyboardHeight
            if (adjustPadding) {
                target.setPadding(0, 0, 0, 0)
            }
        } else {
            layoutParams.height = rootHeight
            if (adjustPadding) {
                // Bottom padding is added only when a navigation bar exists, and it is cleared
                // again while the keyboard is up.
                if (StatusBarUtils.hasNavigationBar(act)) {
                    target.setPadding(0, 0, 0, StatusBarUtils.getNavigationBarHeight(act))
                }
            }
        }
        target.layoutParams = layoutParams;
        target.requestLayout()
        // Recorded only after a resize, so early returns keep the previous value.
        lastVisibleBottom = visibleFrameBottom
    }

    fun attach(adjustPadding: Boolean) {
        // The flag reaches the proxy as a byte, 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>(if (adjustPadding) 1.toByte() else 0.toByte()), this, patchRedirect, false, 31080).isSupported) {
            return
        }
        this.adjustPadding = adjustPadding
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }
}
