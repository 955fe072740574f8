/*
 * Builds the animator that spins the loading icon of a RotatingLoadingLayout, on the first request
 * from that layout's lazy property.
 */
package com.bytedance.ep.uikit.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RotatingLoadingAnimator(private val layout: RotatingLoadingLayout) : Function0<ObjectAnimator> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): ObjectAnimator {
        val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30703)
        if (res.isSupported) return res.result as ObjectAnimator

        // The icon is looked up when the animator is built, so the layout must already contain it
        // at that moment.
        val animator = ObjectAnimator.ofFloat(
            layout.findViewById<ImageView>(ResourceIds.ViewIds.loadingIcon),
            "rotation",
            *floatArrayOf(0F, 360f)
        )
        // One full turn per second at constant speed; 10000 repeats plus the first run last 10001
        // seconds, about 2.8 hours, before the animation ends.
        animator.duration = 1000
        animator.repeatCount = 10000
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        return animator
    }
}
