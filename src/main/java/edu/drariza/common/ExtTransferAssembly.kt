package edu.drariza.common

import android.graphics.Canvas

/**
 * The reference-frame transform a page is drawn through; changed until cleared.
 */
class ExtTransferAssembly(private var transfer: (Canvas.() -> Unit)? = null) {

    val isChanged: Boolean
        get() = transfer != null

    fun applyTransCanvas(canvas: Canvas) {
        transfer?.invoke(canvas)
    }

    fun clearTransState() {
        transfer = null
    }
}
