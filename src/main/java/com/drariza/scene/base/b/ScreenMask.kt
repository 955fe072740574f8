/*
 * Lays a full-screen view over a window to tint its content. attach must run first, since show and
 * hide return early while no mask view exists. show makes the view visible and either sets the
 * mask color at once or fades a tint in; hide either fades the view's alpha out or clears its
 * background. The companion's maskShown flag is a process-wide value these methods never change.
 */
package com.drariza.scene.base.b

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.drariza.scene.base.BaseResources

class ScreenMask {
    private var maskView: View? = null

    companion object {
        private var maskShown: Boolean = false
        fun isMaskShown(): Boolean { return maskShown }
        fun setMaskShown(value: Boolean) { maskShown = value }
        fun updateMaskShown(value: Boolean) { setMaskShown(value) }
    }

    fun attach(context: Context, window: Window) {
        // The view is created once and reused by later attach calls on the same instance.
        if (maskView == null) maskView = View(context)
        val lp = WindowManager.LayoutParams().also {
            it.format = PixelFormat.RGBA_8888
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window.addContentView(maskView!!, lp)
        // Starts invisible so attaching has no visible effect until show.
        maskView!!.visibility = View.INVISIBLE
    }

    fun hide(context: Context, animated: Boolean) {
        val mv = maskView ?: return
        if (animated) {
            val anim = ObjectAnimator.ofFloat(mv, "alpha", 1f, 0f)
            anim.duration = 400
            anim.start()
        } else {
            // This path clears only the color; the view stays visible and keeps its alpha.
            mv.setBackgroundColor(0)
        }
    }

    fun show(context: Context, animated: Boolean) {
        val mv = maskView ?: return
        mv.visibility = View.VISIBLE
        mv.alpha = 1f
        if (animated) {
            // The animated value is used as the tint's alpha, rising from 0 to 56 out of 255 over
            // 400 ms.
            val anim = ValueAnimator.ofInt(0, 56)
            anim.addUpdateListener(ColorUpdateListener(mv))
            anim.duration = 400
            anim.start()
        } else {
            mv.setBackgroundColor(ContextCompat.getColor(context, BaseResources.ColorRes.mask))
        }
    }

    private class ColorUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Int
            view.setBackgroundColor(Color.argb(value, 0xB5, 0x64, 0x00))
        }
    }
}
