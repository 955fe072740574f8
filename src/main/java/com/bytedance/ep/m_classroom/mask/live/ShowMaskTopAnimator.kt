/*
 * Configures the top bar step of the show animation, the reverse of HideMaskTopAnimator:
 * cl_mask_top starts 50 dp above its resting place and moves down to 0 over 400 ms.
 */
package com.bytedance.ep.m_classroom.mask.live

import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.uikit.anim.ViewAnimatorBuilder
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class ShowMaskTopAnimator(
    private val fragment: LiveMaskFragment
) : Function1<ViewAnimatorBuilder, Unit> {

    override fun invoke(builder: ViewAnimatorBuilder) {
        // When PatchProxy reports isSupported, the method returns without configuring the builder.
        if (PatchProxy.proxy(arrayOf<Any?>(builder), this, changeQuickRedirect, false, 8314).isSupported) {
            return
        }
        builder.setTargets(
            listOfNotNull(
                fragment.view?.findViewById(ClassroomResources.Id.cl_mask_top)
            )
        )
        builder.setDuration(400L)
        builder.setInterpolator(PathInterpolator(0.34f, .69f, 0.10f, 1f))
        // The start value is -50 dp in pixels and the end value is 0. The conversion uses
        // cl_mask_top's context and throws through !! if that bar is missing.
        builder.animateTranslationY(
            *arrayOf<Float>(ResourceUtils.dpToPx(-50, fragment.view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_mask_top)!!.context).toFloat(), 0f)
                .toFloatArray()
        )
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
