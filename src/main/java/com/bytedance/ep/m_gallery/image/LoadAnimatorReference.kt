/*
 * Lets callers read or replace loadAnimator on a bound GalleryImageLoader via the Kotlin
 * property-reference API, with PatchProxy.proxy consulted first on every access.
 */
package com.bytedance.ep.m_gallery.image

import android.animation.ObjectAnimator
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to loadAnimator on one GalleryImageLoader, typed as ObjectAnimator in the getter
 * descriptor.
 */
class LoadAnimatorReference(holder: GalleryImageLoader) : MutablePropertyReference0Impl(holder, GalleryImageLoader::class.java, "loadAnimator", "getLoadAnimator()Landroid/animation/ObjectAnimator;", 0) {
    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12880)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as GalleryImageLoader).loadAnimator
    }

    /**
     * The new value is wrapped in a one-element array for PatchProxy. When the result does not
     * report isSupported, the value is cast to ObjectAnimator?, so null is stored as is and any
     * other type throws.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 12879).isSupported) {
            return
        }
        (receiver as GalleryImageLoader).loadAnimator = value as ObjectAnimator?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
