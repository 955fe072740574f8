/*
 * Callback for a new width and height.
 */
package com.bytedance.ep.uikit.base

interface SizeListener {
    fun onSizeChanged(width: Int, height: Int)
}
