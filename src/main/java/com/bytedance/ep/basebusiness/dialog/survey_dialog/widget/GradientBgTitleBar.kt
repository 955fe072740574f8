/*
 * Draws a title bar whose background is two stacked views, with only one of them opaque at a time,
 * so a new background or gradient can fade in over the old one. The init block inflates the
 * layout, sets the starting alphas and routes the close icon's clicks to onClickClose. When a swap
 * is requested, the hidden view is painted and the pair is cross-faded. Then primaryBg and
 * secondaryBg are exchanged, so primaryBg always names the view just faded in, which the next call
 * treats as the visible one.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.ResourceUtils

class GradientBgTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Invoked when the close icon is tapped; while it is null, taps do nothing.
     */
    var onClickClose: (() -> Unit)? = null
    private var primaryBg: View
    private var secondaryBg: View
    init {
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_gradient_bg_title_bar, this, true)
        primaryBg = findViewById(AppResources.Ids.vw_bg1)
        secondaryBg = findViewById(AppResources.Ids.vw_bg2)

        // This start state is what the swap logic assumes: primaryBg is shown and secondaryBg is
        // hidden.
        primaryBg.alpha = 1f
        secondaryBg.alpha = 0f

        findViewById<ImageView>(AppResources.Ids.iv_close).setOnClickListener {
            onClickClose?.invoke()
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(AppResources.Ids.tv_title).text = title
    }

    private fun applyGradientColors(view: View, color: Int) {
        val background = view.background
        // An existing GradientDrawable is mutated before recoloring, so the constant state it may
        // share with other drawables loaded from the same resource is left unchanged.
        if (background is GradientDrawable) {
            (background.mutate() as GradientDrawable).setColors(intArrayOf(
                ResourceUtils.getViewColor(this, color),
                ResourceUtils.getViewColor(this, AppResources.ResourceDrawables.gradient_end_color)
            ))
        } else {
            // Otherwise a new linear gradient replaces the view's background, running from the
            // given color to gradient_end_color, both resolved through ResourceUtils.getViewColor.
            val gradientDrawable = GradientDrawable()
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            gradientDrawable.colors = intArrayOf(
                ResourceUtils.getViewColor(this, color),
                ResourceUtils.getViewColor(this, AppResources.ResourceDrawables.gradient_end_color)
            )
            view.background = gradientDrawable
        }
    }

    fun setBackgroundWithSwap(backgroundResId: Int, useSecondary: Boolean) {
        
        // Without a swap, the currently visible view is repainted in place with no animation.
        if (!useSecondary) {
            primaryBg.background = AppCompatResources.getDrawable(context, backgroundResId)
        } else {
            secondaryBg.background = AppCompatResources.getDrawable(context, backgroundResId)
            crossFade(primaryBg, secondaryBg)
            // The swap happens after the fade starts, so the next call paints the view that has
            // just been faded out.
            val temp = primaryBg
            primaryBg = secondaryBg
            secondaryBg = temp
        }
    }

    private fun crossFade(oldView: View, newView: View) {
        
        // Cancelling first keeps a fade still running from a quick earlier call from competing
        // with this one over alpha.
        oldView.animate().cancel()
        newView.animate().cancel()
        
        oldView.animate().apply {
            interpolator = LinearInterpolator()
            alpha(0f)
            duration = 100
        }
        newView.animate().apply {
            interpolator = LinearInterpolator()
            alpha(1f)
            duration = 100
        }
    }

    /**
     * This follows the same flow as setBackgroundWithSwap, but the hidden view gets a gradient
     * starting at startColorRes instead of a drawable resource.
     */
    fun setGradientColorAndSwap(startColorRes: Int, useSecondary: Boolean) {
        
        if (!useSecondary) {
            applyGradientColors(primaryBg, startColorRes)
        } else {
            applyGradientColors(secondaryBg, startColorRes)
            
            crossFade(primaryBg, secondaryBg)
            
            val temp = primaryBg
            primaryBg = secondaryBg
            secondaryBg = temp
        }
    }
}
