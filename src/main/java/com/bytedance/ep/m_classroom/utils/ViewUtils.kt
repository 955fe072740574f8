/*
 * Holds stateless view and string helpers plus two pieces of shared state. One is a lazily created
 * main-looper Handler; the other is a lastTime value that is only stored and returned here. Each
 * method except the lastTime accessors first calls PatchProxy.proxy with its own number and
 * returns the proxy's result when it reports isSupported. The string helpers walk UTF-16 chars so
 * that a surrogate pair counts once. The bitmap helpers build new Bitmaps sized from view
 * measurements or from caller dimensions.
 */
package com.bytedance.ep.m_classroom.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.min

object ViewUtils {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The default lazy mode is synchronized, so every caller of getMainHandler shares one Handler
     * created on the first call.
     */
    private val mainHandlerLazy = lazy {
        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            10400
        )
        if (proxy.isSupported) {
            proxy.result as Handler
        } else {
            Handler(Looper.getMainLooper())
        }
    }

    private var lastTime = 0L

    fun getLastTime(): Long {
        return lastTime
    }

    fun getMainHandler(): Handler {
        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            10402
        )
        return if (proxy.isSupported) {
            proxy.result as Handler
        } else mainHandlerLazy.value
    }

    fun setLastTime(value: Long) {
        lastTime = value
    }

    fun getMinScreenSize(context: Context): Int {
        val proxy = PatchProxy.proxy(
            arrayOf(context),
            this,
            changeQuickRedirect,
            false,
            10407
        )
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            // Takes the smaller of the two sides, so a width of 1080 and a height of 2340 give
            // 1080.
            min(UIUtils.getScreenWidth(context), UIUtils.getScreenHeight(context))
        }
    }

    fun countCodePoints(s: String): Int {
        val proxy = PatchProxy.proxy(
            arrayOf(s),
            this,
            changeQuickRedirect,
            false,
            10401
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var i = 0
        var count = 0
        while (i < s.length) {
            val codePoint = s[i]
            // A surrogate char also skips the char after it, so a pair counts once. The string a,
            // one emoji stored as a surrogate pair, then b has length 4 and gives 3.
            if (Character.isHighSurrogate(codePoint) || Character.isLowSurrogate(codePoint)) i++
            count++
            i++
        }
        return count
    }

    fun captureView(view: View): Bitmap? {
        val proxy = PatchProxy.proxy(
            arrayOf(view),
            this,
            changeQuickRedirect,
            false,
            10404
        )
        if (proxy.isSupported) {
            return proxy.result as Bitmap?
        } else if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
            return null
        }
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        // The view is re-measured and laid out at its current measured size and position. Its
        // cache is then copied into a bitmap of that size, after which the cache is disabled and
        // destroyed.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.EXACTLY)
        )
        view.layout(
            view.left,
            view.top,
            view.left + view.measuredWidth,
            view.top + view.measuredHeight
        )
        val snapshot = Bitmap.createBitmap(
            view.drawingCache,
            0,
            0,
            view.measuredWidth,
            view.measuredHeight
        )
        view.isDrawingCacheEnabled = false
        view.destroyDrawingCache()
        return snapshot
    }

    fun removeFromParent(view: View) {
        val proxy = PatchProxy.proxy(
            arrayOf(view),
            this,
            changeQuickRedirect,
            false,
            10408
        )
        if (proxy.isSupported) {
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun isActivityGone(activity: Activity?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf(activity),
            this,
            changeQuickRedirect,
            false,
            10403
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // A null, finishing or destroyed activity all count as gone.
        return activity == null || (activity.isFinishing || activity.isDestroyed)
    }

    fun truncateByCodePoints(input: String, codePointAmount: Int): String {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(input, codePointAmount),
            this,
            changeQuickRedirect,
            false,
            10406
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // A negative amount means no limit, so the input is returned unchanged. An amount of 0
        // returns an empty string.
        if (codePointAmount < 0) {
            return input
        }
        var count = 0
        var i = 0
        while (i < input.length) {
            // The count is checked before the next char is read. For a, an emoji stored as a
            // surrogate pair, then b, an amount of 2 gives the substring up to index 3, which
            // keeps the pair whole. An amount at or above the code point count returns the whole
            // input.
            if (count == codePointAmount) {
                return input.substring(0, i)
            }
            val codePoint = input[i]
            if (Character.isHighSurrogate(codePoint) || Character.isLowSurrogate(codePoint)) i++
            count++
            i++
        }
        return input
    }

    fun createImageFromTexture(
        textureView: TextureView?,
        width: Int,
        height: Int,
        context: Context?
    ): ImageView {
        val proxy = PatchProxy.proxy(
            arrayOf(textureView, width, height, context),
            this,
            changeQuickRedirect,
            false,
            10405
        )
        if (proxy.isSupported) {
            return proxy.result as ImageView
        }
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects zero or
        // negative sizes. A null textureView leaves the new bitmap blank.
        val bitmap = Bitmap.createBitmap(
            width.coerceAtLeast(1),
            height.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        textureView?.getBitmap(bitmap)
        val imgView = ImageView(context)
        imgView.setImageBitmap(bitmap)
        imgView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imgView
    }

}
