/*
 * Builds rectangle GradientDrawables with rounded corners, either with one fill color or with a
 * two-color gradient. Each call returns a newly created drawable unless the PatchProxy result is
 * supported, in which case that result is returned instead.
 */
package com.bytedance.ep.utils

import android.graphics.drawable.GradientDrawable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Drawable 处理工具。
 */
object DrawableUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 创建圆角背景。
     */
    fun createRoundedSolid(radius: Int, color: Int): GradientDrawable {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(radius, color),
            this,
            changeQuickRedirect,
            false,
            31553
        )
        if (patchProxyResult.isSupported) return patchProxyResult.result as GradientDrawable

        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // radius is applied directly as a pixel value; no density conversion happens here.
        gradientDrawable.cornerRadius = radius.toFloat()
        gradientDrawable.setColor(color)

        return gradientDrawable
    }

    /**
     * 创建圆角渐变背景。
     */
    fun createRoundedGradient(radius: Int, startColor: Int, endColor: Int): GradientDrawable {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(radius, startColor, endColor),
            this,
            changeQuickRedirect,
            false,
            31551
        )
        if (patchProxyResult.isSupported) return patchProxyResult.result as GradientDrawable

        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.cornerRadius = radius.toFloat()

        // With orientation BL_TR, the default linear gradient runs from startColor at the
        // bottom-left corner to endColor at the top-right corner.
        gradientDrawable.colors = intArrayOf(startColor, endColor)
        gradientDrawable.orientation = GradientDrawable.Orientation.BL_TR

        return gradientDrawable
    }
}
