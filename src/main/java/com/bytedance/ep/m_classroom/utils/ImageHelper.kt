/*
 * Updates ImageViews for classroom controls. One helper swaps a switch between its on and off
 * drawables. The other maps a level value onto the drawable level range, either at once or
 * animated. Both are static and pass their booleans to PatchProxy.proxy as a byte, 1 or 0.
 */
package com.bytedance.ep.m_classroom.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object ImageHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun setSwitchIcon(view: ImageView, on: Boolean, context: Context?) {
        val proxy = PatchProxy.proxy(
            arrayOf(view, (if (on) 1 else 0).toByte(), context),
            null,
            changeQuickRedirect,
            true,
            10423
        )
        if (proxy.isSupported) {
            return
        } else if (context == null) {
            return
        } else {
            view.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (on) ClassroomResources.Drawable2.switch_on else ClassroomResources.Drawable2.switch_off
                )
            )
        }
    }

    @JvmStatic
    fun setLevelAnimated(view: ImageView, level: Int, animated: Boolean) {
        val proxy = PatchProxy.proxy(
            arrayOf(view, level, (if (animated) 1 else 0).toByte()),
            null,
            changeQuickRedirect,
            true,
            10424
        )
        if (proxy.isSupported) {
            return
        }
        // Maps level linearly onto 31.25 to 100, then multiplies by 100. Level 0 gives 31, so
        // 3100. Level 100 gives exactly 100, so 10000, the top of the drawable level range. toInt
        // truncates, so level 50 gives 65.625, then 65, then 6500.
        val scale = 0.6875f * level + 31.25f
        val animatedLevel = (scale).toInt()
        if (animated) {
            val animator = ObjectAnimator.ofInt(
                view,
                "ImageLevel",
                animatedLevel * 100
            )
            // Auto-cancel stops any earlier animator on the same view and property, so rapid calls
            // do not fight over the level.
            animator.setAutoCancel(true)
            animator.duration = 280
            animator.interpolator = DecelerateInterpolator()
            animator.start()
        } else {
            view.setImageLevel(animatedLevel * 100)
        }
    }

}
