/*
 * Shows a controller's view as a floating window inside the content view of the page in front. The
 * window goes from CREATED to SHOWN and then to HIDDEN or DISMISSED, and each step runs once,
 * because show needs CREATED and hide and dismiss need SHOWN. One WindowManager.LayoutParams
 * object holds the position and size: the controller and the drag listener change it through
 * layoutListener, and applyLayout copies it into the content's FrameLayout size and margins.
 * OverlayManager calls attachTo when a page resumes.
 */
package com.bytedance.ep.pip.overlay

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.bytedance.ep.floating.behavior.FloatingDragListener
import com.bytedance.ep.pip.OverlayManager
import com.bytedance.ep.pip.overlay.controller.OverlayCallbacks
import com.bytedance.ep.pip.overlay.controller.OverlayDependency
import com.bytedance.ep.pip.overlay.controller.OverlayState

/**
 * A floating view shown over the app's pages: it sits on the content of the page in front and
 * moves to each page that comes to the front, at the position and size its layout params hold.
 */
class Overlay(private val dependency: OverlayDependency) : PipOverlay {

    /**
     * Told of each window event after the controller; addListener gives each new listener the
     * window at once through addDismissListener.
     */
    interface Listener {
        fun addDismissListener(window: PipOverlay)
        fun onViewAdded(view: View)
        fun onPositionChanged(x: Int, y: Int)
        fun onHidden()
        fun onWindowDetached(tag: String, state: OverlayState)
    }

    enum class State { CREATED, SHOWN, HIDDEN, DISMISSED }

    /**
     * Starts as wrap-content at x 0 and y 0 with top-start gravity, which applyLayout copies into
     * the view as gravity and margins.
     */
    object PARAMS {
        fun forCheck(): WindowManager.LayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.TOP or Gravity.START }
    }

    override val tag: String = dependency.tag

    var state = State.CREATED
        private set

    private val controller = dependency.getController()
    /**
     * The single params object: layoutListener exposes it and copies params from outside into it
     * instead of replacing it, so every reader sees the same values.
     */
    private val params = PARAMS.forCheck()
    private val listeners = ArrayList<Listener>()
    private var view: View? = null

    private val layoutListener = object : OverlayCallbacks.LayoutListener {
        override val layoutParams: WindowManager.LayoutParams
            get() = params

        override fun onLayoutChanged(params: WindowManager.LayoutParams) {
            // A caller that passes this same object has already edited it in place, so the copy is
            // skipped.
            if (params !== this@Overlay.params) this@Overlay.params.copyFrom(params)
            applyLayout()
        }

        // Listeners learn the settled position here, while the controller has already been told by
        // each applyLayout.
        override fun onDetached() {
            listeners.toList().forEach { it.onPositionChanged(params.x, params.y) }
        }
    }

    override fun show() {
        // Runs once: a hidden or dismissed window is never shown again, and because removeView
        // took it out of OverlayManager, the next obtainOverlay builds a new one.
        if (state != State.CREATED) return
        state = State.SHOWN
        controller.addDismissListener(object : OverlayCallbacks.DismissListener {
            override fun onDismiss() = dismiss()
        })
        controller.addLayoutListener(layoutListener)
        val content = controller.getView()
        view = content
        // Uses the dependency's touch listener if it gives one, else a drag listener that reports
        // moves through layoutListener.
        content.setOnTouchListener(
            dependency.getTouchListener()
                ?: FloatingDragListener(content, true, true, true, layoutListener)
        )
        controller.onWindowAttached(this)
        // With no live page in front the view stays unattached until a page resumes, and
        // applyLayout below changes nothing unless the view already has FrameLayout params.
        OverlayManager.topActivity()?.let { attachTo(it) }
        controller.onViewAdded(content)
        listeners.toList().forEach { it.onViewAdded(content) }
        applyLayout()
    }

    /** Puts the window on [activity]'s content, taking it off the page it was on. */
    fun attachTo(activity: Activity) {
        val content = view ?: return
        // A hidden or dismissed window has no view or is not SHOWN, so it is never put back on a
        // page.
        if (state != State.SHOWN) return
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // The view is already on this page, so there is nothing to move.
        if (content.parent === root) return
        (content.parent as? ViewGroup)?.removeView(content)
        // Added at the current size; applyLayout then sets the gravity and margins from params.
        root.addView(content, FrameLayout.LayoutParams(params.width, params.height))
        applyLayout()
    }

    private fun applyLayout() {
        val content = view ?: return
        // Only FrameLayout params, as attachTo sets them, can carry the position; otherwise
        // nothing changes and the controller is not told.
        val lp = content.layoutParams as? FrameLayout.LayoutParams ?: return
        lp.gravity = Gravity.TOP or Gravity.START
        lp.width = params.width
        lp.height = params.height
        lp.leftMargin = params.x
        lp.topMargin = params.y
        content.layoutParams = lp
        controller.onPositionChanged(params.x, params.y)
    }

    override fun updatePosition(x: Int, y: Int) {
        // For example, updatePosition(40, 120) places the view's top-left corner 40 px right of
        // and 120 px below the content view's corner.
        params.x = x
        params.y = y
        applyLayout()
        listeners.toList().forEach { it.onPositionChanged(x, y) }
    }

    override fun addListener(listener: Listener) {
        listeners.add(listener)
        listener.addDismissListener(this)
    }

    private fun removeView() {
        // The view reference is cleared too, so a later attachTo finds nothing to add.
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
        OverlayManager.remove(this)
    }

    /** Takes the window away without handing it back: its content stops and nothing is returned. */
    override fun hide() {
        if (state != State.SHOWN) return
        state = State.HIDDEN
        removeView()
        controller.onHidden()
        listeners.toList().forEach { it.onHidden() }
        controller.reset()
    }

    /** Closes the window: the controller and listeners are told while its content is still there. */
    override fun dismiss() {
        // Only a shown window can be dismissed; a hidden one stays hidden and its listeners get no
        // detach call.
        if (state != State.SHOWN) return
        state = State.DISMISSED
        // Read before removeView and reset, while the content is still in place; the controller is
        // always told, but listeners only when the state is non-null.
        val overlayState = controller.getState()
        controller.onWindowDetached(tag, overlayState)
        overlayState?.let { s -> listeners.toList().forEach { it.onWindowDetached(tag, s) } }
        removeView()
        controller.reset()
    }
}
