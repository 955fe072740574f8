package com.bytedance.ep.pip.overlay.controller

/** The state an overlay's controller keeps while its window lives; reset when the window goes. */
interface OverlayState {
    fun reset()
}
