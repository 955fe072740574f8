package com.bytedance.ep.utils.view

import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.bytedance.ep.utils.ResourceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive

// Coroutine scope stored on the view; it is cancelled once the view is detached outside a layout pass.
fun View.getViewScope(): CoroutineScope {
    var coroutineScope = getTag(ResourceIds.ViewIds.viewScopeTag) as? CoroutineScope
    // A cancelled scope left in the tag is replaced, so callers never get a dead scope.
    if (coroutineScope == null || !coroutineScope.isActive) {
        val scope = AutoCancelScope(SupervisorJob() + Dispatchers.Main.immediate)
        coroutineScope = scope
        setTag(ResourceIds.ViewIds.viewScopeTag, scope)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                // A detach during layout (such as a view being moved within its parent) keeps the
                // scope alive.
                if (!isInLayout) {
                    scope.close()
                    // Clearing the tag lets the next call build a fresh scope if the view is
                    // attached again.
                    setTag(ResourceIds.ViewIds.viewScopeTag, null)
                    removeOnAttachStateChangeListener(this)
                }

            }
        })
    }
    return coroutineScope
}

val View.isFullyVisible: Boolean
    get() {
        if (visibility != View.VISIBLE) return false
        val rect = Rect()
        val anyVisible = getLocalVisibleRect(rect)
        // A visible rect starting below the top or ending above the bottom means part of the view
        // is clipped.
        return anyVisible && !(rect.top > 0 || rect.bottom < height)
    }

fun TextView.applyDinFont() {
    applyFontFromAsset("fonts/din_black_extra_bold_italic.otf")
}

fun TextView.applyFontFromAsset(path: String) {
    // A new Typeface is created from the asset on every call; nothing is cached.
    val typeface = Typeface.createFromAsset(context.assets, path)
    setTypeface(typeface)
}

// True when either view's visible global rect fully contains the other's.
fun View.isInsideOrContains(other: View): Boolean {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    val otherRect = Rect()
    other.getGlobalVisibleRect(otherRect)
    return rect.contains(otherRect) || otherRect.contains(rect)
}

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}
