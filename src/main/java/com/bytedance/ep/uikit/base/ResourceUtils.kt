/*
 * Resolves colors, drawables and strings and converts between px, dp and sp, mostly against the
 * application context from ContextSupplier. It also has small helpers for system UI flags, color
 * alpha, color parsing and view sizing. The top-level functions hold the logic, and the
 * ResourceUtils object at the end forwards to them with @JvmStatic so Java can call them as static
 * methods. The screen extremes are read when this file's class first initializes, so the
 * application must be available by then.
 */
package com.bytedance.ep.uikit.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.utils.ContextSupplier

/**
 * Computed once and never refreshed. Taking the smaller side makes it independent of orientation:
 * 1080x2400 and 2400x1080 both give 1080.
 */
private val minScreenSize =
        Math.min(
                ContextSupplier.application.resources.displayMetrics.widthPixels,
                ContextSupplier.application.resources.displayMetrics.heightPixels
        )

fun getMinScreenSize() = minScreenSize

private val maxScreenSize =
        Math.max(
                ContextSupplier.application.resources.displayMetrics.widthPixels,
                ContextSupplier.application.resources.displayMetrics.heightPixels
        )

fun getMaxScreenSize() = maxScreenSize

/**
 * The fragment receiver is not consulted, so the color follows the application context's resources
 * and theme, not the host activity's.
 */
fun Fragment.getFragmentColor(
        @ColorRes colorRes: Int
): Int {
    return ContextCompat.getColor(ContextSupplier.application, colorRes)
}

fun Fragment.getFragmentDrawable(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(ContextSupplier.application, drawableRes)
}

/**
 * Uses the view's own context, so unlike the Fragment variants it follows the theme the view was
 * inflated with.
 */
fun View.getViewColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

fun getDrawable(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(ContextSupplier.application, drawableRes)
}

fun getString2(@StringRes string: Int) = ContextSupplier.application.getString(string)

fun View.getViewString(@StringRes stringId: Int): String {
    return context.getString(stringId)
}

fun View.getViewDrawable(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(context, drawableRes)
}

fun getFormattedString(@StringRes string: Int, vararg formatArgs: Any): String =
    ContextSupplier.application.getString(string, *formatArgs)

fun getColor(@ColorRes color: Int): Int = ContextCompat.getColor(ContextSupplier.application, color)

fun getColorRes(@ColorRes color: Int): Int = ContextCompat.getColor(ContextSupplier.application, color)

/**
 * Divides by density, then adds 0.5 so that the truncation in pxToDpInt rounds. For example, 31 px
 * at density 3 is 10.33, plus 0.5 gives 10.83, which truncates to 10. The Float returned here
 * keeps that offset.
 */
fun pxToDp(px: Int, context: Context = ContextSupplier.application): Float {
    val density = context.resources.displayMetrics.density
    return px / density + 0.5f
}

fun pxToDpInt(px: Int): Int {
    return pxToDp(px).toInt()
}

/**
 * 获取资源时默认传入的context是Application
 */
fun dpToPx(dp: Float, context: Context = ContextSupplier.application): Float {
    val density = context.resources.displayMetrics.density
    // The 0.5 offset makes toInt in dpToPxInt round to nearest for non-negative values. For
    // example, 3 dp at density 2.625 is 7.875, plus 0.5 gives 8.375, which truncates to 8. Float
    // callers also get the offset.
    return dp * density + 0.5f
}

/**
 * 获取资源时默认传入的context是Application
 */
fun Float.dpToPx(): Float = dpToPx(this)

/** This many dp in px (rounded), the form the screens write sizes in: 16.dp. */
val Int.dp: Int get() = dpToPxInt(this)

/** This many dp in px, as a Float: 4f.dp(). */
fun Float.dp(): Float = dpToPx(this)

/**
 * 获取资源时默认传入的context是Application
 */
fun dpToPxInt(dp: Int): Int {
    return dpToPx(dp).toInt()
}

/**
 * 获取资源时默认传入的context是Application
 */
fun dpToPx(dp: Int, context: Context = ContextSupplier.application): Float {
    return dpToPx(dp.toFloat(), context)
}

fun spToPx(sp: Float): Float {
    val context: Context = ContextSupplier.application
    return spToPx(sp, context)
}

fun spToPx(sp: Float, context: Context = ContextSupplier.application): Float {
    // scaledDensity includes the user's font scale, so the same sp grows with the system font
    // setting while dp does not.
    val density = context.resources.displayMetrics.scaledDensity
    return sp * density + 0.5f
}

fun getStatusBarHeight() = UIUtils.getStatusBarHeight(ContextSupplier.application)

fun hasSystemUiFlag(window: Window?, flag: Int): Boolean {
    if (window == null) return false
    val systemUiVisibility = window.decorView.systemUiVisibility
    // This reads as (visibility and flag) == flag, so it is true only when every bit of flag is
    // set. A flag of 0 is true for any non-null window.
    return systemUiVisibility and flag == flag
}

@ColorInt
fun withAlpha(@ColorInt color: Int, alpha: Int): Int {
    // Alpha outside 0..255 throws IllegalArgumentException instead of being masked.
    require(alpha in 0..255)
    // Clears the top byte and writes alpha there, leaving the RGB bytes untouched. For example,
    // 0xFF336699 with alpha 128 becomes 0x80336699.
    return color and 0x00ffffff or (alpha shl 24)
}

fun parseColor(color: String?): Int? {
    if (color == null) return null
    // Any exception from Color.parseColor, such as an unrecognised format, becomes null.
    return try {
        Color.parseColor(color)
    } catch (e: Exception) {
        null
    }
}

fun View.setViewSize(targetWidth: Int? = null, targetHeight: Int? = null) {
    val params = layoutParams ?: return
    // A null target keeps the current dimension. When neither dimension would change, it returns
    // before reassigning, because setting layoutParams requests a new layout.
    if (params.width == (targetWidth
                    ?: params.width) && params.height == (targetHeight ?: params.height)
    ) return
    params.width = targetWidth ?: params.width
    params.height = targetHeight ?: params.height
    layoutParams = params
}

/**
 * The functions above under the ResourceUtils name, as most callers reach them; a View or Fragment
 * receiver comes first.
 */
object ResourceUtils {
    @JvmStatic fun getMinScreenSize() = minScreenSize
    @JvmStatic fun getMaxScreenSize() = maxScreenSize
    @JvmStatic fun getFragmentColor(fragment: Fragment, @ColorRes colorRes: Int) = fragment.getFragmentColor(colorRes)
    @JvmStatic fun getFragmentDrawable(fragment: Fragment, @DrawableRes drawableRes: Int) = fragment.getFragmentDrawable(drawableRes)
    @JvmStatic fun getViewColor(view: View, @ColorRes colorRes: Int) = view.getViewColor(colorRes)
    @JvmStatic fun getViewString(view: View, @StringRes stringId: Int) = view.getViewString(stringId)
    @JvmStatic fun getViewDrawable(view: View, @DrawableRes drawableRes: Int) = view.getViewDrawable(drawableRes)
    @JvmStatic fun getDrawable(@DrawableRes drawableRes: Int) = com.bytedance.ep.uikit.base.getDrawable(drawableRes)
    @JvmStatic fun getString(@StringRes string: Int) = com.bytedance.ep.uikit.base.getString2(string)
    @JvmStatic fun getString2(@StringRes string: Int) = com.bytedance.ep.uikit.base.getString2(string)
    @JvmStatic fun getFormattedString(@StringRes string: Int, vararg formatArgs: Any) =
        com.bytedance.ep.uikit.base.getFormattedString(string, *formatArgs)
    @JvmStatic fun getColor(@ColorRes color: Int) = com.bytedance.ep.uikit.base.getColor(color)
    @JvmStatic fun getColorRes(@ColorRes color: Int) = com.bytedance.ep.uikit.base.getColorRes(color)
    @JvmStatic fun pxToDp(px: Int, context: Context = ContextSupplier.application) = com.bytedance.ep.uikit.base.pxToDp(px, context)
    @JvmStatic fun pxToDpInt(px: Int) = com.bytedance.ep.uikit.base.pxToDpInt(px)
    @JvmStatic fun dpToPx(dp: Float, context: Context = ContextSupplier.application) = com.bytedance.ep.uikit.base.dpToPx(dp, context)
    @JvmStatic fun dpToPx(dp: Int, context: Context = ContextSupplier.application) = com.bytedance.ep.uikit.base.dpToPx(dp, context)
    @JvmStatic fun dpToPxInt(dp: Int) = com.bytedance.ep.uikit.base.dpToPxInt(dp)
    @JvmStatic fun dp2px(dp: Int) = com.bytedance.ep.uikit.base.dpToPxInt(dp)
    @JvmName("intDpToPxInt") fun Int.dpToPxInt() = com.bytedance.ep.uikit.base.dpToPxInt(this)
    @JvmStatic fun spToPx(sp: Float) = com.bytedance.ep.uikit.base.spToPx(sp)
    @JvmStatic fun getStatusBarHeight() = com.bytedance.ep.uikit.base.getStatusBarHeight()
    @JvmStatic fun withAlpha(@ColorInt color: Int, alpha: Int) = com.bytedance.ep.uikit.base.withAlpha(color, alpha)
    @JvmStatic fun parseColor(color: String?) = com.bytedance.ep.uikit.base.parseColor(color)
    @JvmStatic fun setViewSize(view: View, targetWidth: Int? = null, targetHeight: Int? = null) =
        view.setViewSize(targetWidth, targetHeight)
}
