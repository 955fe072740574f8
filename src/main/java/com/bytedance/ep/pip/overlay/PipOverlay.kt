package com.bytedance.ep.pip.overlay

/** A small window over the app's pages. */
interface PipOverlay {
    val tag: String
    fun show()
    fun hide()
    fun dismiss()
    fun updatePosition(x: Int, y: Int)
    fun addListener(listener: Overlay.Listener)
}
