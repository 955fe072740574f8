/*
 * Holds a frame layout's references to a media selection list, a total-duration label, a tip
 * label, a confirm label and a time icon. All of them are lateinit, so reading one before it is
 * assigned throws. The nested layout manager turns every smooth scroll into one that centres the
 * target item in the list. Most members first ask PatchProxy with a fixed index. When the proxy
 * reports support, its result is returned in place of the normal body.
 */
package com.bytedance.ep.m_chooser.impl.selectvideo

import android.content.Context
import android.util.DisplayMetrics
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PublishSelectVideoView private constructor() : FrameLayout(null) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val cubicOutInterpolator: Interpolator
        get() {
            val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6486)
            if (proxy.isSupported) {
                return proxy.result as Interpolator
            }
            // A new PathInterpolatorCompat curve is built on every read, and nothing is cached.
            return PathInterpolatorCompat.create(0.215f, 0.610f, 0.355f, 1.000f)
        }

    private lateinit var mediaSelectRecyclerView: RecyclerView
    lateinit var durationTotalText: TextView
        private set
    lateinit var chooserTipTextView: TextView
        private set
    lateinit var sureTextView: TextView
        private set
    lateinit var chooserTimeImg: ImageView
        private set
    val mediaSelectRecyleView: RecyclerView
        get() {
            val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6477)
            if (proxy.isSupported) {
                return proxy.result as RecyclerView
            }
            // Public read-only access to the private list. Reading it before the lateinit field is
            // assigned throws UninitializedPropertyAccessException.
            return mediaSelectRecyclerView
        }

    private class CenterLayoutManager : LinearLayoutManager(null) {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
            if (PatchProxy.proxy(arrayOf(recyclerView, state, position), this, changeQuickRedirect, false, 6470).isSupported) {
                return
            }
            // A fresh scroller is made for each call, so each request carries its own target.
            // startSmoothScroll stops any scroll that is already running.
            val centerSmoothScroller = CenterSmoothScroller(recyclerView.context)
            centerSmoothScroller.targetPosition = position
            startSmoothScroll(centerSmoothScroller)
        }

        private inner class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                val proxy = PatchProxy.proxy(arrayOf<Any>(displayMetrics), this, changeQuickRedirect, false, 6469)
                if (proxy.isSupported) {
                    return proxy.result as Float
                }
                // Milliseconds spent per pixel scrolled, so the physical speed stays the same
                // across densities: 400 dpi gives 0.5 ms per pixel, and 200 dpi gives 1 ms.
                return 200f / displayMetrics.densityDpi
            }

            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                // Ignores snapPreference and returns the shift that puts the child's centre on the
                // box's centre. A box of 0..1080 has its centre at 540 and a child of 100..300 has
                // its centre at 200, so dt is 340. Integer division drops half pixels.
                val centerX = (boxEnd - boxStart) / 2 + boxStart
                val childCenterX = (viewEnd - viewStart) / 2 + viewStart
                return centerX - childCenterX
            }
        }
    }
}
