package com.bytedance.ep.pip.overlay.controller

import android.view.View
import com.bytedance.ep.pip.overlay.PipOverlay

/** What an overlay is made of: its tag (one window a tag), its controller, its touch handling and window. */
interface OverlayDependency {
    val tag: String
    fun getController(): ControlledOverlay
    fun getTouchListener(): View.OnTouchListener?
    fun getOverlay(): PipOverlay?
}
