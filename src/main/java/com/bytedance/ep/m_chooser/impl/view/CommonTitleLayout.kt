/*
 * Title bar layout that exposes its title text view and its left and right image views through
 * getters, each routed through PatchProxy first. Each side keeps a default and an alternate
 * drawable. A side counts as having an icon when either of its two drawables is set.
 */
package com.bytedance.ep.m_chooser.impl.view

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class CommonTitleLayout private constructor() : RelativeLayout(null) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * With source retention the annotation is gone after compilation and cannot be read
         * through reflection.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class DisplayMode
    }

    private lateinit var mTitleTV: TextView
    private lateinit var mLeftIV: ImageView
    private lateinit var mRightIV: ImageView
    private var leftIconDefault: Drawable? = null
    private var leftIconAlt: Drawable? = null
    private var rightIconDefault: Drawable? = null
    private var rightIconAlt: Drawable? = null
    /**
     * True if either drawable for the left side is non-null. The right side follows the same rule
     * below.
     */
    private val hasLeftIcon: Boolean
        get() = leftIconDefault != null || leftIconAlt != null
    private val hasRightIcon: Boolean
        get() = rightIconDefault != null || rightIconAlt != null

    /**
     * Returns the proxy's result when it is supported, otherwise the lateinit field, which throws
     * if read before it is assigned.
     */
    val leftImageView: ImageView
        get() {
            val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6562)
            if (proxy.isSupported) {
                return proxy.result as ImageView
            }
            return mLeftIV
        }

    val rightImageView: ImageView
        get() {
            val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6557)
            if (proxy.isSupported) {
                return proxy.result as ImageView
            }
            return mRightIV
        }

    val titleTextView: TextView
        get() {
            val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6563)
            if (proxy.isSupported) {
                return proxy.result as TextView
            }
            return mTitleTV
        }
}
