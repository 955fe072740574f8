/*
 * Drags a floating window by touch, snaps it to a screen edge, and zooms its single child on
 * double tap. onTouch sends single-pointer moves to moveWindow, which clamps the layout params to
 * maxX and maxY and passes them to windowLayoutListener. Lifting the finger either clicks or calls
 * attachToEdge. A double tap flips the shared zoomed flag and starts a scale animation whose
 * listener resizes the window and may then snap it. While that animation runs, all input is
 * ignored.
 */
package com.bytedance.ep.floating.behavior

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.get
import com.bytedance.common.utility.q
import com.bytedance.ep.pip.overlay.Overlay
import com.bytedance.ep.pip.overlay.controller.OverlayCallbacks
import com.bytedance.ep.pip.window.ScaleAnimator
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * targetView is what a double tap zooms. gestureEnabled decides whether events reach the gesture
 * detector at all, edgeAttachEnabled gates the zoom animation, and autoAttach gates snapping after
 * a drag or a zoom.
 */
open class FloatingDragListener(
    private val targetView: View?,
    private val gestureEnabled: Boolean,
    private val edgeAttachEnabled: Boolean,
    private val autoAttach: Boolean,
    var windowLayoutListener: OverlayCallbacks.LayoutListener?
) : View.OnTouchListener {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }
    /**
     * Raw screen position of the previous event; each move is measured from it, so it is refreshed
     * after every move.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var touchDownTime = System.currentTimeMillis()
    /**
     * Read by EdgeAttachAnimatorListener to decide whether the window is resized before or after
     * the scale animation.
     */
    private var zoomed = false
    private var currentAnimator: Animator? = null
    /**
     * Edge-snap animator, assigned only by attachToEdge, so ACTION_DOWN checks isInitialized
     * before cancelling it.
     */
    internal lateinit var animator: ValueAnimator

    open val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // scale flips between 1.0 and zoomScale on each accepted double tap; the old value is kept
        // so the animator knows both ends.
        private var scale = 1.0f
        private var zoomScale = 1.5f
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            // When the patch redirect supports this call, its result replaces the whole body; the
            // same check opens each method and getter below.
            val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(e), this, patchRedirect, false, 24161)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            e ?: return super.onDoubleTap(e)
            val view = targetView ?: return super.onDoubleTap(e)
            currentAnimator?.apply {
                if (isRunning) {
                    return false
                }
            }

            // The first double tap gives oldScale 1.0, scale 1.5 and zoomed true; the second goes
            // from 1.5 back to 1.0.
            val oldScale = scale
            if (!zoomed) {
                zoomed = true
                scale = zoomScale
            } else {
                zoomed = false
                scale = 1.0f
            }

            val params = windowLayoutListener?.layoutParams?.let {
                it
            } ?: return false


            if (view is ViewGroup && view.childCount > 0) {
                currentAnimator = createAttachAnimator(view, params, oldScale, scale)
            }
            currentAnimator?.start()
            return true
        }

    }

    /**
     * Returns null unless the scale changes, edge attach is enabled and the view has exactly one
     * child. attachAfterEnd is true only for a window at x 0, which then stays put after the zoom;
     * any other position snaps to the right edge.
     */
    private fun createAttachAnimator(view: View, params: WindowManager.LayoutParams, oldScale: Float, newScale: Float): Animator? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(view, params, java.lang.Float.valueOf(oldScale), java.lang.Float.valueOf(newScale)), this, patchRedirect, false, 24167)
        if (proxyResult.isSupported) {
            return proxyResult.result as Animator?
        }
        var scaleAnimator: Animator? = null
        if (oldScale != newScale && edgeAttachEnabled) {
            val animator = EdgeAttachAnimatorListener(view, params, oldScale, newScale, params.x == 0)
            if (view is ViewGroup && view.childCount == 1) {
                ScaleAnimator.createScaleAnimator(view[0], oldScale, newScale)
                    ?.apply {
                        addListener(animator)
                        scaleAnimator = this
                    }
            }
        }
        return scaleAnimator
    }

    private val gestureDetector: GestureDetector = GestureDetector(AppHolder.applicationContext, gestureListener)

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(view, event), this, patchRedirect, false, 24164)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        event ?: return false
        view ?: return false
        // Any event that arrives during a zoom animation returns false without moving the window.
        currentAnimator?.apply {
            if (isRunning) return false
        }
        var result = false
        if (event.pointerCount == 1) {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    touchDownTime = System.currentTimeMillis()
                    if (::animator.isInitialized) {
                        animator.cancel()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // A press shorter than the tap timeout counts as a click. Longer presses snap
                    // to an edge only when autoAttach is set.
                    if (System.currentTimeMillis() - touchDownTime < ViewConfiguration.getTapTimeout()) {
                        view.performClick()
                    } else if (autoAttach) {
                        attachToEdge(view)
                        result = true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    var dx = event.rawX - lastRawX
                    var dy = event.rawY - lastRawY

                    // Without a layout listener, the params from Overlay.PARAMS.forCheck() are
                    // moved instead, and updateWindowLayout has no one to notify.
                    val params = windowLayoutListener?.layoutParams?.let {
                        it
                    } ?: Overlay.PARAMS.forCheck()

                    moveWindow(dx.toInt(), dy.toInt(), view.width, view.height, params)
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    result = true
                }
            }
        }

        // The short-circuit keeps the detector from seeing events unless gestureEnabled is set.
        // The result is true if the detector consumed the event or if a move or snap was handled.
        return (gestureEnabled && gestureDetector.onTouchEvent(event)) || result
    }

    private val statusBarHeight = q.e(AppHolder.applicationContext)
    private val shortSide = ResourceUtils.getMaxScreenSize()
    private val longSide = ResourceUtils.getMinScreenSize()
    /**
     * Recomputed from the current orientation on every read, so a rotation takes effect without
     * rebuilding the listener. Landscape adds statusBarHeight to shortSide; portrait uses
     * longSide.
     */
    private val maxX: Int
        get() {
            val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24170)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
            return if (AppHolder.application.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                shortSide + statusBarHeight
            } else {
                longSide
            }
        }
    /**
     * Vertical counterpart of maxX with the two orientation cases swapped.
     */
    private val maxY: Int
        get() {
            val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24173)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }

            return  if (AppHolder.application.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                longSide
            } else {
                shortSide + statusBarHeight
            }
        }

    /**
     * A window at or past the left edge counts as left. Otherwise its center is compared with half
     * of maxX: x 100, width 200 and maxX 1080 give 200 < 540, so left.
     */
    private fun isInLeftHalf(params: WindowManager.LayoutParams): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(params), this, patchRedirect, false, 24165)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return if (params.x <= 0) {
            true
        } else {
            params.x + params.width / 2 < maxX / 2
        }
    }

    private fun updateWindowLayout(params: WindowManager.LayoutParams) {
        if (PatchProxy.proxy(arrayOf<Any>(params), this, patchRedirect, false, 24174).isSupported) {
            return
        }

        windowLayoutListener?.onLayoutChanged(params)
    }

    /**
     * leftX is captured once, so each frame sets x to the start plus fraction times translationX
     * rather than adding up steps. For example, leftX 300, translationX -300 and fraction 0.5 give
     * x 150.
     */
    private fun createEdgeAnimator(translationX: Int, params: WindowManager.LayoutParams): ValueAnimator {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(translationX, params), this, patchRedirect, false, 24168)
        if (proxyResult.isSupported) {
            return proxyResult.result as ValueAnimator
        }
        val leftX = params.x
        return ValueAnimator.ofInt(0, translationX).apply {

            duration = 500
            interpolator = OvershootInterpolator(4.0f)
            addUpdateListener {

                params.x = (it.animatedFraction * translationX).toInt() + leftX
                updateWindowLayout(params)
            }
        }

    }

    /**
     * Deltas are fixed at construction. Width 400 going from scale 1.0 to 1.5 gives widthDelta 200
     * and a final width of 600; going back, 600 gives -200. The window grows when a zoom-in starts
     * and shrinks only when a zoom-out ends.
     */
    private inner class EdgeAttachAnimatorListener(private val root: View, private val params: WindowManager.LayoutParams, oldScale: Float, newScale: Float, private val attachAfterEnd: Boolean) : AnimatorListenerAdapter() {
        private val startWidth: Int = params.width
        private val startHeight: Int = params.height
        private val widthDelta: Float = params.width * newScale / oldScale - startWidth
        private val heightDelta: Float = params.height * newScale / oldScale - startHeight

        private fun resizeWindow(params: WindowManager.LayoutParams) {
            if (PatchProxy.proxy(arrayOf<Any?>(params), this, patchRedirect, false, 24158).isSupported) {
                return
            }
            params.width = (startWidth + widthDelta).toInt()
            params.height = (startHeight + heightDelta).toInt()
            updateWindowLayout(params)
        }

        override fun onAnimationEnd(animation: Animator) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 24159).isSupported) {
                return
            }
            if (!zoomed) {
                resizeWindow(params)
            }
            if (autoAttach) {
                attachToEdge(root, attachAfterEnd)
            }
        }

        override fun onAnimationStart(animation: Animator) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 24157).isSupported) {
                return
            }
            if (zoomed) {
                resizeWindow(params)
            }
        }

    }

    /**
     * Reports onDetached only when a snap animation ends. A snap with zero distance never starts
     * one, so no call is made.
     */
    private inner class EdgeAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, patchRedirect, false, 24160).isSupported) {
                return
            }
            super.onAnimationEnd(animation)
            windowLayoutListener?.onDetached()
        }
    }

    /**
     * Goes left when movePrev is set and the window is in the left half; otherwise it goes to maxX
     * minus the first child's width. For example, maxX 1080, child width 300 and x 600 on the
     * right give a translation of 180, ending at x 780.
     */
    private fun attachToEdge(rootView: View, movePrev: Boolean = true) {
        if (PatchProxy.proxy(arrayOf<Any>(rootView, (if (movePrev) 1 else 0).toByte()), this, patchRedirect, false, 24172).isSupported) {
            return
        }

        val params = windowLayoutListener?.layoutParams?.let {
            it
        } ?: Overlay.PARAMS.forCheck()
        val isLeftEdge = isInLeftHalf(params)
        val childWidth = if (rootView is ViewGroup && rootView.childCount > 0) {
            rootView[0].width
        } else {
            rootView.width
        }
        val translationX = if (movePrev && isLeftEdge) {
            if (params.x != 0) -params.x else 0
        } else if (maxX - childWidth - params.x != 0) maxX - childWidth - params.x else 0

        if (0 != translationX) {
            animator = createEdgeAnimator(translationX, params)
            animator.addListener(EdgeAnimatorListener())
            animator.start()
        }
    }

    /**
     * Copies the view's size into params, then clamps the step so that x stays between 0 and maxX
     * minus width, and y between 0 and maxY minus height. For example, x 900, dx 200, width 300
     * and maxX 1080 give 1100 >= 780, so dx1 is -120 and x ends at 780.
     */
    private fun moveWindow(dx: Int, dy: Int, width: Int, height: Int, params: WindowManager.LayoutParams) {
        if (PatchProxy.proxy(arrayOf<Any>(dx, dy, width, height, params), this, patchRedirect, false, 24171).isSupported) {
            return
        }

        if (params.width != width) {
            params.width = width
        }
        if (params.height != height) {
            params.height = height
        }

        var dx1 = dx
        var dy1 = dy
        if (params.x + dx >= maxX - width) {
            dx1 = maxX - width - params.x
        } else if (params.x + dx <= 0) {

            dx1 = -params.x
        }
        if (params.y + dy >= maxY - height) {
            dy1 = maxY - height - params.y
        } else if (params.y + dy <= 0) {
            dy1 = -params.y
        }

        params.x += dx1
        params.y += dy1

        updateWindowLayout(params)
    }
}
