/*
 * Collapses both mask bars to GONE, so they no longer take layout space, then calls showLottie on
 * the fragment's gestureGide.
 */
package com.bytedance.ep.m_classroom.mask.live

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class HideMaskEndAction(
    private val fragment: LiveMaskFragment
) : Function0<Unit> {

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8307).isSupported) {
            return
        }
        // The ?. chains turn these lines into no-ops when the view or a bar is absent, unlike the
        // !! in ShowMaskEndAction.
        fragment.view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_mask_top)?.visibility = View.GONE
        fragment.view?.findViewById<ConstraintLayout>(ClassroomResources.Id.cl_mask_bottom)?.visibility = View.GONE
        fragment.gestureGide.showLottie()
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
