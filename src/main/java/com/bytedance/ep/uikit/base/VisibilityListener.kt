/*
 * Callback reporting a change to visible or hidden.
 */
package com.bytedance.ep.uikit.base

interface VisibilityListener {
    fun onVisibilityChanged(isVisible: Boolean)
}
