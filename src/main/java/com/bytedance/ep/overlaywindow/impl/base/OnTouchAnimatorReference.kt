package com.bytedance.ep.overlaywindow.impl.base

import android.animation.ValueAnimator
import com.bytedance.ep.floating.behavior.FloatingDragListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the listener's animator; the descriptor must match getAnimator. Reads and
 * writes use FloatingDragListener's property, with separate patch ids for get
 * and set.
 */
class OnTouchAnimatorReference(layer: FloatingDragListener) : MutablePropertyReference0Impl(layer, FloatingDragListener::class.java, "animator", "getAnimator()Landroid/animation/ValueAnimator;", 0) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // A hotfix patch may take over this call
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26375)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as FloatingDragListener).animator
    }

    override fun set(value: Any?) {
        // A supported patch replaces the write, and the animator is left as it was.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 26374).isSupported) {
            return
        }
        // The animator is lateinit: null and non-ValueAnimator values throw.
        (receiver as FloatingDragListener).animator = value as ValueAnimator
    }
}
