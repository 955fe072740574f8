/*
 * Fades the window area and its shadow in or out with 180 ms linear alpha animations. It also
 * begins a ChangeBounds transition of the same length and curve on the root, so any layout change
 * made next moves in step with the fade. transform changes no constraints. On fade-in, the
 * animator listeners make views VISIBLE when the fade starts; on fade-out, they make them
 * INVISIBLE when it ends.
 */
package com.bytedance.ep.m_classroom.scene.area.constraint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import androidx.transition.ChangeBounds
import com.bytedance.ep.m_classroom.scene.area.ClassroomArea
import com.bytedance.ep.m_classroom.scene.area.ClassroomAreaController
import com.bytedance.ep.m_classroom.scene.area.findAreaView

class WindowFadeLayout(
    private val visible: Boolean,
    val controller: ClassroomAreaController
) : ConstraintTransform {

    /**
     * Returns null only when there is no root view. Either area view may be missing and is then
     * skipped.
     */
    fun animateWindowFade(): ConstraintTransform? {
        val rootView = controller.classroomRootView ?: return null
        controller.getAreaView(ClassroomArea.WindowArea)?.apply {
            // Stops a fade still running, so the alpha set next is the real starting value.
            animate().cancel()
            // Each fade starts from the opposite end whatever the current alpha: fade-in from 0,
            // fade-out from 1.
            alpha = if (visible) 0.0f else 1.0f
            animate()
                .alpha(if (visible) 1.0f else 0.0f)
                .setDuration(180L)
                .setInterpolator(LinearInterpolator())
                .setListener(WindowAreaFadeListener(this, this@WindowFadeLayout))
                .start()
        }
        findAreaView(ClassroomArea.WindowShadowArea, rootView)?.apply {
            animate().cancel()
            alpha = if (visible) 0f else 1f
            animate()
                .alpha(if (visible) 1.0f else 0.0f)
                .setDuration(180L)
                .setInterpolator(LinearInterpolator())
                .setListener(WindowShadowFadeListener(this, this@WindowFadeLayout))
                .start()
        }
        // Uses the fade's length and interpolator, so bounds changes match the alpha.
        TransitionManager.beginDelayedTransition(rootView, ChangeBounds().apply {
            setDuration(180L)
            setInterpolator(LinearInterpolator())
        })
        return this
    }

    /**
     * Returns the given set or a clone of the root's constraints unchanged, or null without a
     * root.
     */
    override fun transform(constraintSet: ConstraintSet?): ConstraintSet? {
        val rootView = controller.classroomRootView ?: return null
        val layout = constraintSet ?: ConstraintSet().apply {
            clone(rootView)
        }
        return layout
    }

    class WindowAreaFadeListener(
        private val view: View,
        private val owner: WindowFadeLayout
    ) : AnimatorListenerAdapter() {
        /**
         * Fade-in shows the view at the start so the rise from 0 can be seen; fade-out leaves it
         * as it is.
         */
        override fun onAnimationStart(animator: Animator) {
            view.takeIf { owner.visible }?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animator: Animator) {
            // The window area is looked up again at the end. If it is gone, the faded view is left
            // as it is.
            val windowArea = owner.controller.getAreaView(ClassroomArea.WindowArea)
                ?: return
            windowArea.takeIf { !owner.visible }?.visibility = View.INVISIBLE
            // The faded view may be a stand-in for the window area.
            if (view.id != windowArea.id) {
                // When the ids differ, the faded view goes back to opaque and visible, and the
                // final alpha (1 for fade-in, 0 for fade-out) is set on the window area instead.
                view.apply {
                    alpha = 1f
                    visibility = View.VISIBLE
                }
                windowArea.alpha = if (owner.visible) 1f else 0f
            }
        }
    }

    class WindowShadowFadeListener(
        private val view: View,
        private val owner: WindowFadeLayout
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            view.takeIf { owner.visible }?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animator: Animator) {
            // Fade-in leaves the shadow visible; only fade-out hides it.
            view.takeIf { !owner.visible }?.visibility = View.INVISIBLE
        }
    }
}
