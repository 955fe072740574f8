/*
 * Configures the alpha step, the third one registered by HideMaskAnimatorSet: both mask bars are
 * animated together for 200 ms with a linear interpolator.
 */
package com.bytedance.ep.m_classroom.mask.live

import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.uikit.anim.ViewAnimatorBuilder
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class HideMaskLayoutsAnimator(
    private val fragment: LiveMaskFragment
) : Function1<ViewAnimatorBuilder, Unit> {

    override fun invoke(builder: ViewAnimatorBuilder) {
        if (PatchProxy.proxy(arrayOf<Any?>(builder), this, changeQuickRedirect, false, 8305).isSupported) {
            return
        }
        // A missing bar is simply dropped from the list, and with no view the step has no targets.
        builder.setTargets(
            listOfNotNull(
                fragment.view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_mask_top),
                fragment.view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_mask_bottom)
            )
        )
        builder.setDuration(200L)
        builder.setInterpolator(LinearInterpolator())
        // animateAlpha gets no values here, so the alpha range comes from ViewAnimatorBuilder.
        // ShowMaskLayoutsAnimator makes the same call with 180 ms.
        builder.animateAlpha()
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
