package com.bytedance.ep.pip.overlay.controller

import android.view.View
import com.bytedance.ep.pip.overlay.PipOverlay

/** The content of an overlay window and what it does as the window is shown, moved and closed. */
interface ControlledOverlay {
    fun getState(): OverlayState?
    fun getView(): View
    fun addDismissListener(listener: OverlayCallbacks.DismissListener)
    fun addLayoutListener(listener: OverlayCallbacks.LayoutListener)
    fun onWindowAttached(window: PipOverlay)
    fun onViewAdded(view: View)
    fun onPositionChanged(x: Int, y: Int)
    fun onHidden()
    fun onWindowDetached(tag: String, state: OverlayState?)
    fun reset()
}
