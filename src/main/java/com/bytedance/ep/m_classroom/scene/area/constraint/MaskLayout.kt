/*
 * Moves the end edge of the mask area view, either to the end of the main anchor area or to the
 * end of the parent. transform returns null if the root view, the anchor or the mask is missing.
 * Otherwise it edits the given set, or a fresh clone of the root's current constraints, and never
 * applies it to the root.
 */
package com.bytedance.ep.m_classroom.scene.area.constraint

import androidx.constraintlayout.widget.ConstraintSet
import com.bytedance.ep.m_classroom.scene.area.ClassroomArea
import com.bytedance.ep.m_classroom.scene.area.ClassroomAreaController
import com.bytedance.ep.m_classroom.scene.area.findAreaView

class MaskLayout(
    val controller: ClassroomAreaController,
    private val alignToMain: Boolean
) : ConstraintTransform {

    /**
     * Gives back this same object typed as the interface.
     */
    fun asLayout(): ConstraintTransform = this

    /**
     * A non-null set is changed in place and returned, so several transforms can edit one set.
     */
    override fun transform(constraintSet: ConstraintSet?): ConstraintSet? {
        val rootView = controller.classroomRootView ?: return null
        val anchorArea = findAreaView(ClassroomArea.AnchorMainArea, rootView) ?: return null
        val mask = findAreaView(ClassroomArea.MaskArea, rootView) ?: return null
        // Both lookups come first, so a missing view returns null before a passed-in set is
        // touched.
        val cloned = constraintSet ?: ConstraintSet().apply { clone(rootView) }
        with(cloned) {
            // The mask ends either at the main area or at the parent.
            if (alignToMain) {
                connect(
                    mask.id,
                    ConstraintSet.END,
                    anchorArea.id,
                    ConstraintSet.END
                )
            } else {
                connect(
                    mask.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
            }
        }
        return cloned
    }
}
