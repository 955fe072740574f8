/*
 * Swaps the teacher and keynote areas between the top-right anchor and the dynamic main anchor,
 * with animation. When mirrored is true, the teacher area goes top-right and the keynote goes to
 * main; when false, the other way round. animateSwitch starts a 200 ms ChangeBounds transition on
 * the root, with a listener that sets shadow visibility, corner radii, the icon and z order while
 * it runs. transform then rewrites and applies the constraints, and that layout change is what the
 * transition animates.
 */
package com.bytedance.ep.m_classroom.scene.area.constraint

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.ChangeBounds
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.scene.area.ClassroomArea
import com.bytedance.ep.m_classroom.scene.area.ClassroomAreaController
import com.bytedance.ep.m_classroom.scene.area.findAreaView
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.m_classroom.widget.ClassroomRootLayout
import com.bytedance.ep.m_classroom.widget.OutlinedConstraintLayout
import com.bytedance.ep.uikit.base.ResourceUtils

class SwitchAreaLayout(
    private val mirrored: Boolean,
    val controller: ClassroomAreaController
) : ConstraintTransform {

    /**
     * Returns null with no transition started if the root, the teacher area or a keynote of type
     * OutlinedConstraintLayout is missing. The icon, inner layout and shadow may be absent and are
     * passed on as nullable.
     */
    fun animateSwitch(): ConstraintTransform? {
        val rootView = controller.classroomRootView ?: return null
        val teacherArea = findAreaView(ClassroomArea.TeacherArea, rootView) ?: return null
        // The as? cast makes a keynote view of any other type count as missing.
        val keynote = findAreaView(ClassroomArea.KeynoteArea, rootView) as? OutlinedConstraintLayout ?: return null
        val teacherAreaTo = if (mirrored) teacherArea else keynote
        val keynoteTo = if (mirrored) keynote else teacherArea
        val icon = keynote.findViewById<ImageView>(R.id.ct)
        val virtualAreaLayout =
            teacherArea.findViewById<OutlinedConstraintLayout>(R.id.et)
        val windowShadowArea =
            findAreaView(ClassroomArea.WindowShadowArea, rootView)

        // beginDelayedTransition only records the current bounds, and the animation runs on the
        // next layout change. So transform, or some other constraint change, must follow this call
        // for anything to move.
        TransitionManager.beginDelayedTransition(rootView, ChangeBounds().apply {
            setDuration(200L)
            addListener(
                SwitchAreaTransitionListener(
                    windowShadowArea,
                    icon,
                    virtualAreaLayout,
                    keynote,
                    this@SwitchAreaLayout,
                    rootView,
                    teacherAreaTo,
                    keynoteTo
                )
            )
        })
        // Returning this lets the caller go straight on to transform.
        return this
    }

    // The first area goes to the top-right anchor, the second one to the main anchor.
    override fun transform(constraintSet: ConstraintSet?): ConstraintSet? {
        val rootView = controller.classroomRootView ?: return null
        val anchorTopRight = findAreaView(ClassroomArea.AnchorTopRightArea, rootView) ?: return null
        val anchorMainArea = findAreaView(ClassroomArea.AnchorMainAreaDynamic, rootView) ?: return null
        val teacherArea = findAreaView(ClassroomArea.TeacherArea, rootView) ?: return null
        val keynote = findAreaView(ClassroomArea.KeynoteArea, rootView) ?: return null
        val teacherAreaTo = if (mirrored) teacherArea else keynote
        val keynoteTo = if (mirrored) keynote else teacherArea
        // If no set is passed, it clones the root's current constraints.
        val layout = constraintSet ?: ConstraintSet().apply {
            clone(rootView)
        }
        with(layout) {
            // Clearing both views drops every constraint stored for them from their old positions.
            // After that, only the connections below decide where each one sits.
            clear(teacherAreaTo.id)
            clear(keynoteTo.id)
            // Start, end, top and bottom all go to the same anchor, so the view is bounded by the
            // anchor on every side.
            connect(
                teacherAreaTo.id,
                ConstraintSet.END,
                anchorTopRight.id,
                ConstraintSet.END
            )
            connect(
                teacherAreaTo.id,
                ConstraintSet.START,
                anchorTopRight.id,
                ConstraintSet.START
            )
            connect(
                teacherAreaTo.id,
                ConstraintSet.TOP,
                anchorTopRight.id,
                ConstraintSet.TOP
            )
            connect(
                teacherAreaTo.id,
                ConstraintSet.BOTTOM,
                anchorTopRight.id,
                ConstraintSet.BOTTOM
            )
            // The top-right area is shown only while the window area is visible. INVISIBLE still
            // keeps its place in layout, so its bounds keep animating.
            val windowAreaVisible =
                controller.isAreaVisible(ClassroomArea.WindowArea)
            setVisibility(teacherAreaTo.id, if (windowAreaVisible) View.VISIBLE else View.INVISIBLE)
            connect(
                keynoteTo.id,
                ConstraintSet.END,
                anchorMainArea.id,
                ConstraintSet.END
            )
            connect(
                keynoteTo.id,
                ConstraintSet.START,
                anchorMainArea.id,
                ConstraintSet.START
            )
            connect(
                keynoteTo.id,
                ConstraintSet.TOP,
                anchorMainArea.id,
                ConstraintSet.TOP
            )
            connect(
                keynoteTo.id,
                ConstraintSet.BOTTOM,
                anchorMainArea.id,
                ConstraintSet.BOTTOM
            )
            // The main anchor's area is always made visible.
            setVisibility(keynoteTo.id, View.VISIBLE)
            // The constraints are applied at once. A transition begun earlier by animateSwitch
            // animates this change.
            applyTo(rootView)
        }
        return layout
    }

    /**
     * Keeps the views found in animateSwitch and reads mirrored and the controller through owner
     * when each callback runs.
     */
    private class SwitchAreaTransitionListener(
        private val windowShadowArea: View?,
        private val icon: ImageView?,
        private val virtualAreaLayout: OutlinedConstraintLayout?,
        private val layout: OutlinedConstraintLayout,
        private val owner: SwitchAreaLayout,
        private val rootView: ClassroomRootLayout,
        private val teacherAreaTo: View,
        private val keynoteTo: View
    ) : TransitionListenerAdapter() {

        override fun onTransitionStart(transition: Transition) {
            // At the start, the shadow matches the window area's visibility.
            windowShadowArea?.visibility =
                if (owner.controller.isAreaVisible(ClassroomArea.WindowArea)) View.VISIBLE else View.INVISIBLE
            // The icon is hidden 160 ms in, before the 200 ms transition ends. The bitmap cleared
            // there is not set back by this class.
            ViewUtils.getMainHandler().postDelayed({
                hideImage(icon)
            }, 160)
            val pixel =
                ResourceUtils.dpToPx(4, rootView.context)
            // With mirrored, the inner teacher layout gets a 4 dp radius and the keynote stays
            // square; without it, the reverse.
            virtualAreaLayout?.setCornerRadius(if (owner.mirrored) pixel else 0f)
            layout.setCornerRadius(if (owner.mirrored) 0f else pixel)
            teacherAreaTo.translationZ = 0f
            // Without mirrored, the area moving to main sits at -1 z, so it draws under the other
            // area as they cross.
            keynoteTo.translationZ = if (owner.mirrored) 0f else -1f
        }

        /**
         * At the end, the shadow is hidden, the icon is shown again and both radii go back to 0
         * whatever mirrored is.
         */
        override fun onTransitionEnd(transition: Transition) {
            windowShadowArea?.visibility = View.INVISIBLE
            icon?.visibility = View.VISIBLE
            layout.setCornerRadius(0f)
            virtualAreaLayout?.setCornerRadius(0f)
        }

        companion object {
            /**
             * Clears the bitmap as well as hiding the view.
             */
            private fun hideImage(view: ImageView?) {
                view?.apply {
                    setImageBitmap(null)
                    visibility = View.INVISIBLE
                }
            }
        }
    }
}
