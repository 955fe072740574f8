/*
 * A loading view that spins its icon while loading is true and the view is attached to a window.
 * The loading setter reacts only to changes, starting or cancelling the animator. The attach and
 * detach callbacks restart or cancel it to match the current state. The animator is created lazily
 * on first use.
 */
package com.bytedance.ep.uikit.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RotatingLoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundChildFrameLayout(context, attrs) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var loading = false
        set(value) {
            if (PatchProxy.proxy(arrayOf((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, 30709).isSupported) {
                return
            }
            // The field is set before startAnimation because that method checks loading; assigning
            // the same value again does nothing.
            if (field != value) {
                if (value) {
                    field = value
                    startAnimation()
                } else {
                    field = value
                    stopAnimation()
                }
            }
        }

    /**
     * The animator is built on first access rather than during construction, and that is when
     * RotatingLoadingAnimator looks up the icon.
     */
    private val animatorLazy: Lazy<ObjectAnimator> = lazy(RotatingLoadingAnimator(this))

    private val animator: ObjectAnimator
        get() {
            val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30706)
            if (res.isSupported) return res.result as ObjectAnimator
            return animatorLazy.value
        }

    private fun startAnimation() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30708).isSupported) {
            return
        }
        // If loading turns true while the view is detached, nothing starts until
        // onAttachedToWindow calls this again.
        if (loading && isAttachedToWindow) {
            animator.start()
        }
    }

    fun setTitle(title: String?) {
        if (PatchProxy.proxy(arrayOf(title), this, changeQuickRedirect, false, 30707).isSupported) {
            return
        }
        findViewById<TextView>(ResourceIds.ViewIds.loadingTitle).text = title
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30710).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // Cancelling on detach creates the animator if it was never used, which requires the icon
        // to be present.
        stopAnimation()
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30705).isSupported) {
            return
        }
        super.onAttachedToWindow()
        startAnimation()
    }

    private fun stopAnimation() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30704).isSupported) {
            return
        }
        animator.cancel()
    }
}
