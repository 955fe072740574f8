/*
 * Provides a frame layout for swipe-back pages that paints a preview of the previous page behind
 * the content view while the content is moved. A full-size preview view is added first, and the
 * content view attached later sits above it. refreshBackground fetches the previous activity's
 * bitmap or view and decides whether sliding is possible. The preview's onDraw reads the content's
 * position each frame: it masks the area outside the content in black, draws a scaled, dimmed
 * preview there, and paints the window background under the content.
 */
package com.bytedance.ep.uikit.base.slide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.common.utility.collection.ObserverList
import com.ss.android.common.ui.slide.BaseToolbar
import java.lang.ref.WeakReference
import kotlin.math.ceil

/**
 * Subclasses must supply the previous page's view and may shrink the clip rect through
 * adjustClipRect.
 */
abstract class SlidingBackLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : FrameLayout(context, attrs, defStyle), BaseToolbar {

    /**
     * Full-size view drawn beneath the content view; it paints only once the content has moved
     * from the origin.
     */
    inner class PreviewView(
        context: Context
    ) : View(context) {
        init {
            this.setWillNotDraw(false)
        }

        private val contentRect = Rect()
        private val clipRect = Rect()
        private val bitmapPaint = Paint()
        private val maskPaint = Paint().also { it.color = Color.BLACK }
        /**
         * Held weakly, so the preview does not keep the previous page's view reachable on its own.
         */
        private var hostViewRef = WeakReference<View?>(null)

        var preViewScale = 1f
        var previewAlpha = 1f

        var hostView: View?
            get() = hostViewRef.get()
            /**
             * Assigning the same view is a no-op; otherwise the old reference is cleared before
             * the new one is stored.
             */
            internal set(value) {
                if (hostViewRef.get() === value) return
                hostViewRef.clear()
                hostViewRef = WeakReference(value)
            }
        internal var bitmap: Bitmap? = null

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            if (hostViewRef.get() != null) {
                hostViewRef.clear()
            }
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // With sliding disabled, both background sources are dropped and nothing is drawn.
            if (!this@SlidingBackLayout.isSlideEnabled()) {
                if (hostViewRef.get() != null) {
                    hostViewRef.clear()
                }
                if (bitmap != null) {
                    bitmap = null
                }
                return
            }

            if (canvas == null) return

            // The hit rect includes the content's translation, so its left edge follows a
            // horizontal slide.
            mContentView.getHitRect(contentRect)
            clipRect.set(contentRect)
            this@SlidingBackLayout.adjustClipRect(clipRect)

            val screenTop = mContentView.top
            val screenLeft = contentRect.left

            // While the content sits at the origin nothing is painted.
            if (screenTop == 0 && screenLeft == 0) return // hasn't scrolled

            try {
                val view = hostView
                if (view != null || bitmap != null) {
                    // Mask the area outside the content
                    canvas.save()
                    // DIFFERENCE keeps only the area outside clipRect, so the opaque black fills
                    // everything the content does not cover.
                    canvas.clipRect(clipRect, Region.Op.DIFFERENCE)
                    maskPaint.alpha = 255
                    canvas.drawPaint(maskPaint)

                    // Scaled preview of the page behind
                    canvas.save()
                    // Insets match the scaled page's bounds around the center: scale 0.9 on a
                    // 1080px width gives ceil(0.1 × 1080 / 2) = 54, so the clip spans 54 to 1026.
                    val closeToLeft = ceil((1.0 - preViewScale) * width / 2.toDouble()).toFloat()
                    val closeToTop = ceil((1.0 - preViewScale) * height / 2.toDouble()).toFloat()
                    canvas.clipRect(
                        closeToLeft, closeToTop, width - closeToLeft, height - closeToTop
                    )
                    canvas.scale(preViewScale, preViewScale, width / 2f, height / 2f)
                    // A provided bitmap wins over drawing the live host view.
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap!!, 0f, 0f, bitmapPaint)
                    } else {
                        view?.draw(canvas)
                    }
                    canvas.restore()

                    // This restore pops only the scale clip, so the dimming mask is still limited
                    // to the area outside the content. previewAlpha 1 gives alpha 0 (no dimming),
                    // and 0.5 gives 127.
                    maskPaint.alpha = ((1f - previewAlpha) * 255).toInt()
                    canvas.drawPaint(maskPaint)
                    canvas.restore()

                    // Draw content background
                    canvas.save()
                    // Paints the activity window's background under the content's current position
                    // so the moving page has a backdrop; the translate places the drawable at the
                    // content's top-left corner.
                    canvas.clipRect(contentRect)
                    canvas.translate(contentRect.left.toFloat(), contentRect.top.toFloat())
                    val backgroundDrawable = this@SlidingBackLayout.activity?.window?.decorView?.background
                    backgroundDrawable?.draw(canvas)
                    canvas.restore()
                }
            } catch (e: Throwable) {
            }
        }
    }

    val mPreviewView = PreviewView(context)

    /**
     * External switch set through setCanSlide; combined with the internal checks in
     * isSlideEnabled.
     */
    var mCanSlide = true

    var mCanSlideRightOut = true

    /**
     * Recomputed by refreshBackground: true only when a background view or bitmap was found.
     */
    var mInternalCanSlide = true

    lateinit var mContentView: View

    override fun getCombinedView() = this

    override fun setCanSlide(canSlide: Boolean) {
        mCanSlide = canSlide
    }

    /**
     * Sliding needs the platform check, a background source and the external flag, all at once.
     */
    override fun isSlideEnabled(): Boolean {
        return canSlideInternal() && mCanSlide
    }

    override fun addSlidingListener(slidingListener: BaseToolbar.SlidingListener) {
        mSlidingListeners.addObserver(slidingListener)
    }

    /**
     * Must run before the preview draws, since onDraw reads the lateinit mContentView. Adding it
     * after the preview puts the content on top.
     */
    override fun attachContentView(view: View) {
        mContentView = view
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(view, params)
    }

    var mSlidingListeners = ObserverList<BaseToolbar.SlidingListener>()

    /**
     * The preview is added at construction, so it is always the bottom child.
     */
    init {
        mPreviewView.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(mPreviewView)
    }

    open fun adjustClipRect(rect: Rect) {}

    abstract fun findBackgroundView(activity: Activity?): View?

    open fun setCanSlideRightOut(canSlideRightOut: Boolean) {
        this.mCanSlideRightOut = canSlideRightOut
    }

    /**
     * Call again whenever the previous page may have changed; it also refreshes mInternalCanSlide.
     */
    fun refreshBackground() {
        mPreviewView.hostView = backgroundView
        mPreviewView.bitmap = backgroundBitmap
        mInternalCanSlide = mPreviewView.hostView != null || mPreviewView.bitmap != null
    }

    open fun canSlideInternal(): Boolean {
        return canSlidePlatformSupported() && mInternalCanSlide
    }

    private val activity: Activity?
        private get() {
            var ctx = context
            // Unwraps ContextWrapper layers until an Activity is found, or returns null when the
            // chain ends without one.
            while (ctx is ContextWrapper) {
                if (ctx is Activity) {
                    return ctx
                }
                ctx = ctx.getBaseContext()
            }
            return null
        }
    val backgroundBitmap: Bitmap?
        get() {
            val activity = activity
            if (activity is BaseToolbar.HostActivity) {
                val host = activity as BaseToolbar.HostActivity
                // A bitmap is returned only when the previous activity is a BackgroundProvider
                // that reports it can provide one.
                return (host.previousActivity as? BaseToolbar.BackgroundProvider)?.takeIf { it.canProvideBitmap() }
                    ?.provideBitmap()
            }
            return null
        }
    val backgroundView: View?
        get() {
            val activity = activity
            if (activity is BaseToolbar.HostActivity) {
                // The provider is queried, but the view is always looked up
                (activity.previousActivity as? BaseToolbar.BackgroundProvider)?.takeIf { it.canProvideBitmap() }
                return findBackgroundView(activity.previousActivity)
            }
            return null
        }

    companion object {
        fun canSlidePlatformSupported(): Boolean {
            // VERSION_CODES.M is API 23, so sliding is supported from API 24 upward.
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.M
        }
    }
}
