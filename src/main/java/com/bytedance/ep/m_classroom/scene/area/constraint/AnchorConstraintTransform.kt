/*
 * Switches the anchor and screen-share layout between an unmirrored and a mirrored arrangement.
 * transform rewires the dynamic anchor area. Once the video size is known and the share views have
 * the expected nesting, it also repositions the share area, fits its texture and starts an
 * animated bounds transition on the root. animateInteractArea starts the same kind of transition,
 * which ends by hiding or showing the interactive area.
 */
package com.bytedance.ep.m_classroom.scene.area.constraint

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.ChangeBounds
import com.bytedance.ep.m_classroom.mask.GestureSizer
import com.bytedance.ep.m_classroom.network.NetworkStateHelper
import com.bytedance.ep.m_classroom.scene.area.ClassroomArea
import com.bytedance.ep.m_classroom.scene.area.ClassroomAreaController
import com.bytedance.ep.m_classroom.scene.area.findAreaView
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.bytedance.ep.uikit.gesture.TextureLayout2

class AnchorConstraintTransform(val controller: ClassroomAreaController, private val mirrored: Boolean) :
    ConstraintTransform {
    override fun transform(constraintSet: ConstraintSet?): ConstraintSet? {
        val rootView = controller.classroomRootView ?: return null
        val mainView = ClassroomArea.AnchorMainArea.findAreaView(rootView) ?: return null
        val dynamicView = ClassroomArea.AnchorMainAreaDynamic.findAreaView(rootView) ?: return null
        // With no set passed in, it starts from a copy of the root's current constraints, so views
        // not touched here keep their present layout.
        val targetConstraintSet = constraintSet ?: ConstraintSet().apply { clone(rootView) }
        if (!mirrored) {
            targetConstraintSet.connect(dynamicView.id, ConstraintSet.START, 0, ConstraintSet.START) // 0 表示 parent, 起始边对齐
            targetConstraintSet.connect(dynamicView.id, ConstraintSet.END, 0, ConstraintSet.END) // 0 表示 parent, 结束边对齐
        } else {
            targetConstraintSet.connect(dynamicView.id, ConstraintSet.START, mainView.id, ConstraintSet.START) // 与主区域起始边对齐
            targetConstraintSet.connect(dynamicView.id, ConstraintSet.END, mainView.id, ConstraintSet.END) // 与主区域结束边对齐
        }
        // The anchor edges set above are still returned; only share-area placement and texture
        // sizing are skipped.
        if (NetworkStateHelper.videoWidth == 0f || NetworkStateHelper.videoHeight == 0f) {
            // 视频宽高未知时不调整共享区域
            return targetConstraintSet
        }
        // A missing view, or a child of another type at any level, ends the method with the
        // anchor-only set.
        val screenShareView = ClassroomArea.ScreenShareArea.findAreaView(rootView) ?: return targetConstraintSet
        val leftSafeArea = ClassroomArea.LeftSafeArea.findAreaView(rootView) ?: return targetConstraintSet
        // 共享区域层级: ConstraintLayout > RelativeLayout > TextureLayout2
        val contentLayout = (screenShareView as ViewGroup)
            .getChildAt(0) as? ConstraintLayout ?: return targetConstraintSet
        val textureView = contentLayout
            .getChildAt(0)
            ?.let {
                (it as? RelativeLayout)?.getChildAt(0)
            }?.let {
                (it as? TextureLayout2)
            } ?: return targetConstraintSet
        val t = ChangeBounds()
        t.setDuration(527)
        t.setInterpolator(OvershootInterpolator(4f))
        val targetWidth: Float
        val targetHeight: Int
        if (!mirrored) {
            targetConstraintSet.connect(screenShareView.id, ConstraintSet.START, leftSafeArea.id, ConstraintSet.END)
            targetConstraintSet.connect(screenShareView.id, ConstraintSet.END, 0, ConstraintSet.END)
            targetConstraintSet.connect(contentLayout.id, ConstraintSet.START, leftSafeArea.id, ConstraintSet.END)
            targetConstraintSet.connect(contentLayout.id, ConstraintSet.END, 0, ConstraintSet.END)
            // Unmirrored, the share box spans from the safe area's end to the parent's end. For
            // example, a 2400 px root with a 120 px safe area gives a 2280 px wide target at full
            // root height.
            targetWidth = rootView.width.toFloat() - leftSafeArea.width
            targetHeight = rootView.height
        } else {
            // Mirrored, the share area takes the dynamic anchor's horizontal edges and the main
            // anchor's current size, while contentLayout keeps its existing constraints.
            targetConstraintSet.connect(screenShareView.id, ConstraintSet.START, dynamicView.id, ConstraintSet.START)
            targetConstraintSet.connect(screenShareView.id, ConstraintSet.END, dynamicView.id, ConstraintSet.END)
            targetWidth = mainView.width.toFloat()
            targetHeight = mainView.height
        }
        GestureSizer.fitLayout(
            NetworkStateHelper.videoWidth,
            NetworkStateHelper.videoHeight,
            targetWidth,
            targetHeight.toFloat(),
            textureView
        )
        // The transition starts after every edit but before return, so layout changes made before
        // the next frame, such as applying the returned set, are animated.
        TransitionManager.beginDelayedTransition(rootView as ViewGroup, t)
        return targetConstraintSet
    }

    /**
     * Changes no constraints itself; it only arms a transition for the next layout change and
     * returns this transform.
     */
    fun animateInteractArea(): ConstraintTransform? {
        val rootView = controller.classroomRootView ?: return null
        val interactAreaView = ClassroomArea.InteractArea.findAreaView(rootView) ?: return null
        val t = ChangeBounds()
        t.setDuration(527)
        t.setInterpolator(OvershootInterpolator(4f))
        // 根据镜像状态切换互动区域的可见性与层级
        val listener = object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                interactAreaView.visibility =
                    if (!mirrored) View.INVISIBLE else View.VISIBLE
                // Unmirrored, the area ends hidden; mirrored, it ends visible at z -2, drawn below
                // siblings whose z is 0.
                interactAreaView.translationZ = if (mirrored) -2f else 0f
            }

            override fun onTransitionStart(transition: Transition) {
                // Z stays 0 while the transition runs, whatever the previous end state set.
                interactAreaView.translationZ = 0f
            }
        }
        t.addListener(listener)
        TransitionManager.beginDelayedTransition(rootView as ViewGroup, t)
        return this
    }
}
