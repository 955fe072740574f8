/*
 * Builds the hide animation for the live mask. It registers three animators on an
 * AnimatorSequenceBuilder: the top bar sliding up, the bottom bar sliding down, and an alpha
 * change on both bars.
 */
package com.bytedance.ep.m_classroom.mask.live

import com.bytedance.ep.basebusiness.uikit.anim.AnimatorSequenceBuilder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class HideMaskAnimatorSet(
    private val fragment: LiveMaskFragment
) : Function1<AnimatorSequenceBuilder, Unit> {

    override fun invoke(builder: AnimatorSequenceBuilder) {
        // When the PatchProxy check reports isSupported, the method returns before registering
        // anything.
        if (PatchProxy.proxy(arrayOf<Any?>(builder), this, changeQuickRedirect, false, 8306).isSupported) {
            return
        }
        builder.animate(
            HideMaskTopAnimator(fragment)
        )
        builder.animate(
            HideMaskBottomAnimator(fragment)
        )
        builder.animate(
            HideMaskLayoutsAnimator(fragment)
        )
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
