/*
 * Places the end edge of the mic link area by topRightAligned. When true, its end meets the start
 * of the top-right anchor. Otherwise its end lines up with the end of the dynamic main anchor. All
 * three views must exist, even the anchor the chosen branch ignores, or transform returns null.
 * The set is edited but not applied.
 */
package com.bytedance.ep.m_classroom.scene.area.constraint

import androidx.constraintlayout.widget.ConstraintSet
import com.bytedance.ep.m_classroom.scene.area.ClassroomArea
import com.bytedance.ep.m_classroom.scene.area.ClassroomAreaController
import com.bytedance.ep.m_classroom.scene.area.findAreaView

class MicLinkLayout(
    val controller: ClassroomAreaController,
    private val topRightAligned: Boolean
) : ConstraintTransform {

    override fun transform(constraintSet: ConstraintSet?): ConstraintSet? {
        val rootView = controller.classroomRootView ?: return null
        val anchorTR = findAreaView(ClassroomArea.AnchorTopRightArea, rootView)
                ?: return null
        val anchorArea = findAreaView(ClassroomArea.AnchorMainAreaDynamic, rootView)
                ?: return null
        val mic = findAreaView(ClassroomArea.MicLinkArea, rootView) ?: return null
        // With no set given, it starts from a clone of the root's current constraints.
        val clone = constraintSet ?: ConstraintSet().apply {
            clone(rootView)
        }
        with(clone) {
            if (topRightAligned) {
                // END to START puts the mic area's end at the anchor's start, beside it rather
                // than over it.
                connect(
                    mic.id,
                    ConstraintSet.END,
                    anchorTR.id,
                    ConstraintSet.START
                )
            } else {
                // END to END makes both end edges match inside the main anchor.
                connect(
                    mic.id,
                    ConstraintSet.END,
                    anchorArea.id,
                    ConstraintSet.END
                )
            }
        }
        return clone
    }
}
