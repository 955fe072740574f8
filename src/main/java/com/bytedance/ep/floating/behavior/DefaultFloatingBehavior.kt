/*
 * Gives OverlayDependency implementations a base that supplies neither a touch listener nor an
 * overlay.
 */
package com.bytedance.ep.floating.behavior

import android.view.View
import com.bytedance.ep.pip.overlay.PipOverlay
import com.bytedance.ep.pip.overlay.controller.OverlayDependency

abstract class DefaultFloatingBehavior : OverlayDependency {
    override fun getTouchListener(): View.OnTouchListener? = null

    override fun getOverlay(): PipOverlay? = null

}
