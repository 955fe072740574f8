/*
 * Shows drawables through the inherited h view and forwards window lifecycle events to a
 * draweeHolder collection that is created once during construction. Every method first asks
 * PatchProxy whether a replacement is registered under its own number, and if so returns that
 * result without running the body. Attach and detach calls go to the holder only after the
 * superclass has handled them. setDraweeHolder adds holders to that collection, and setDrawable
 * also starts animated drawables. Each setter runs independently, with no required order beyond
 * construction.
 */
package com.bytedance.ep.image.photodraweeview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.common.internal.Objects
import com.facebook.drawee.interfaces.SettableDraweeHierarchy as d
import com.facebook.drawee.view.DraweeHolder
import com.facebook.drawee.view.MultiDraweeHolder as f
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.alvabex.touchtileimageview.TouchTileImageView as h

/**
 * View that shows images through the h tile viewer while the f holder tracks window attach state
 * for the image pipeline. The tile viewer fits the image to the view itself and decodes an image
 * file in tiles, so it takes no configuration, size or cache settings.
 */
class DraweeTouchTileView(context: Context, attrs: AttributeSet?) : h(context, attrs) {
    /**
     * Assigned only in initDraweeHolder during construction, and read by every lifecycle override
     * and by toString, so those calls rely on that assignment having run.
     */
    private lateinit var draweeHolder: f<d>

    init {
        initDraweeHolder()
    }

    private fun initDraweeHolder() {
        // When the proxy reports a replacement, the body is skipped and draweeHolder is left
        // unassigned.
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3577).isSupported) {
            return
        }
        draweeHolder = f<d>()
    }

    fun releaseDrawables() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3576).isSupported) {
            return
        }
        // Returning on an empty list skips the release and does nothing more.
        if (imageDrawables.isEmpty()) {
            return
        }
        // Reached only when imageDrawables is not empty.
        releaseImage()
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3571).isSupported) {
            return
        }
        super.onAttachedToWindow()
        // The holder attaches after super, so the view is already attached when the holder reacts.
        draweeHolder.onAttach()
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3579).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // Mirrors onAttachedToWindow, so every attach is matched by a detach on the same holder.
        draweeHolder.onDetach()
    }

    override fun onFinishTemporaryDetach() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3581).isSupported) {
            return
        }
        super.onFinishTemporaryDetach()
        // A temporary detach ends by re-attaching the holder, pairing with the onDetach in
        // onStartTemporaryDetach.
        draweeHolder.onAttach()
    }

    override fun onStartTemporaryDetach() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3574).isSupported) {
            return
        }
        super.onStartTemporaryDetach()
        draweeHolder.onDetach()
    }

    override fun toString(): String {
        val swap = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3575)
        if (swap.isSupported) {
            return swap.result as String
        }
        // Builds the text with the helper's holder=... entry, using the holder's own toString.
        return Objects.toStringHelper(this).add("holder", draweeHolder.toString()).toString()
    }

    fun setDrawable(drawable: Drawable) {
        if (PatchProxy.proxy(arrayOf<Any>(drawable), this, changeQuickRedirect, false, 3570)
                .isSupported
        ) {
            return
        }
        // The drawable is set before start, so an animation begins only once it is the displayed
        // image.
        setImageDrawable(drawable)
        if (drawable is AnimatedDrawable2) {
            drawable.start()
        }
    }

    fun setDraweeHolder(holder: DraweeHolder<d>) {
        if (PatchProxy.proxy(arrayOf<Any>(holder), this, changeQuickRedirect, false, 3572)
                .isSupported
        ) {
            return
        }
        // Appends to the existing collection instead of replacing it, so each call adds one more
        // holder and repeated calls with the same holder add it again.
        draweeHolder.add(holder)
    }

    fun setTileConfiguration(useTile: Boolean, fitCenter: Boolean) {
        if (PatchProxy.proxy(
                        arrayOf<Any>(
                                if (useTile) 1.toByte() else 0.toByte(),
                                if (fitCenter) 1.toByte() else 0.toByte()
                        ), this, changeQuickRedirect, false, 3573)
                .isSupported
        ) {
            return
        }
    }

    fun initSizeOnce(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, changeQuickRedirect, false, 3580).isSupported) {
            return
        }
        // tag 用作只执行一次的标记
        if (getTag() == null) {
            // Sets the tag only while it is null, so later calls and any tag already set by other
            // code leave it unchanged.
            setTag(true)
        }
    }

    fun applyDefaultSettings(useTile: Boolean, fitCenter: Boolean) {
        if (PatchProxy.proxy(
                        arrayOf<Any>(
                                if (useTile) 1.toByte() else 0.toByte(),
                                if (fitCenter) 1.toByte() else 0.toByte()
                        ), this, changeQuickRedirect, false, 3578)
                .isSupported
        ) {
            return
        }
    }


    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class, and exposed to Java as a static
         * field through JvmField.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
