/*
 * View extensions that add and remove children while catching and printing any Throwable,
 * reporting success as a Boolean, plus a one-shot global layout hook.
 */
package com.bytedance.ep.basebusiness.floatview.util

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

fun View.removeSelf(): Boolean {
    // Returns false when the parent is not a ViewGroup or when removal throws.
    return (parent as? ViewGroup)
        ?.let {
            it.removeViewSafely(this)
        } ?: false
}

fun View.doOnGlobalLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is unregistered before the block runs, so the block runs for one layout
            // pass only.
            viewTreeObserver.removeGlobalOnLayoutListener(this)
            block()
        }
    })
}

fun ViewGroup.removeViewSafely(childView: View): Boolean {
    return try {
        removeView(childView)
        true
    } catch (value: Throwable) {
        value.printStackTrace()
        false
    }
}

fun ViewGroup.addViewSafely(
    childView: View,
    params: ViewGroup.LayoutParams?
): Boolean {
    return try {
        // Null params fall back to addView without layout params.
        params?.let {
            addView(childView, it)
        } ?: addView(childView)
        true
    } catch (v: Throwable) {
        v.printStackTrace()
        false
    }
}
