/*
 * Builds the show animation for the live mask, the reverse of HideMaskAnimatorSet. The top bar
 * slides down into place, the bottom bar slides up into place, and both bars get an alpha change.
 */
package com.bytedance.ep.m_classroom.mask.live

import com.bytedance.ep.basebusiness.uikit.anim.AnimatorSequenceBuilder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class ShowMaskAnimatorSet(
    private val fragment: LiveMaskFragment
) : Function1<AnimatorSequenceBuilder, Unit> {

    override fun invoke(builder: AnimatorSequenceBuilder) {
        if (PatchProxy.proxy(arrayOf<Any?>(builder), this, changeQuickRedirect, false, 8317).isSupported) {
            return
        }
        // Registration order is top, then bottom, then alpha.
        builder.animate(
            ShowMaskTopAnimator(fragment)
        )
        builder.animate(
            ShowMaskBottomAnimator(fragment)
        )
        builder.animate(
            ShowMaskLayoutsAnimator(fragment)
        )
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
