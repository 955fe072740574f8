package com.bytedance.ep.uikit

/**
 * Single-method callback for passing one Int to a caller.
 */
interface IntCallback {
    fun onCallback(v: Int)
}
