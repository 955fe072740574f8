/*
 * Builds and drives a sign-in confirmation panel inside a host container, showing either the
 * growth points earned or a teacher card with a randomly picked hint. inflateInto must run first,
 * because it sets every lateinit view, picks the variant from growthPoints and stores both sound
 * ids; show, hide and dismiss all touch rootView and would throw before it. show creates one
 * FadeMaskAnimator on its first call, and dismiss reuses it. The confirm button plays the points
 * sound only in the growth-point variant, then calls onConfirm.
 */
package com.bytedance.ep.m_classroom.sign.view

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.fragment.dialog.anim.FadeMaskAnimator
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.utils.FontWeightHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.edu.classroom.base.utils.SoundEffectPlayer
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.min
import kotlin.random.Random

class ClassroomSignView(
    private val context: Context,
    private val growthPoints: Int,
    private val onConfirm: () -> Unit
) {
    /**
     * Zero or negative growthPoints selects the teacher-card variant wherever this is read.
     */
    private val hasGrowthPoints: Boolean
        get() = growthPoints > 0

    private lateinit var rootView: View

    private lateinit var growthPointGroup: Group
    private lateinit var growthPointImage: ImageView
    private lateinit var teacherContentLayout: View
    private lateinit var teacherAvatar: SimpleDraweeView
    private lateinit var teacherName: TextView
    private lateinit var teacherHint: TextView

    private lateinit var confirmButton: TextView

    private var dialogAnimator: FadeMaskAnimator? = null

    fun hide() {
        rootView.visibility = View.INVISIBLE
    }

    fun show() {
        // Created on the first show and kept, so later shows reuse it and dismiss has an animator
        // to play its exit on.
        dialogAnimator = dialogAnimator ?: FadeMaskAnimator(rootView)
        dialogAnimator?.playEnterAnimation()
        rootView.visibility = View.VISIBLE
        // The slide and scale entrances apply only to the teacher card; the growth-point variant
        // only gets the fade.
        if (!hasGrowthPoints) {
            createSlideAnimator().start()
            createScaleAnimator().start()
        }
        // Null until inflateInto has run; after that the sign-in sound plays on every show.
        signedDrawableRes?.let {
            SoundEffectPlayer.play(context, it, 1f)
        }
    }

    /**
     * Returns Unit when an exit animation was started, and null if show was never called; in that
     * case the view is left as it is and endFunc never runs.
     */
    fun dismiss(endFunc: (() -> Unit)?): Unit? =
        dialogAnimator?.let {
            it.playExitAnimation {
                // The view is hidden only once the exit animation ends, and then the caller's
                // callback runs.
                rootView.visibility = View.INVISIBLE
                endFunc?.invoke()
            }
            Unit
        }

    fun inflateInto(container: ViewGroup) {
        // With attachToRoot true, inflate returns the container rather than the new layout, so
        // findViewById picks the root ConstraintLayout out of it.
        rootView = LayoutInflater
            .from(context)
            .inflate(ClassroomResources.Layout2.layout_classroom_signed, container, true)
            .findViewById<ConstraintLayout>(ClassroomResources.Id.cl_signed_root)

        growthPointGroup = rootView.findViewById(ClassroomResources.Id.g_growth_point)
        // Setting the ids here lets one visibility change on the group show or hide all four
        // growth-point views together.
        growthPointGroup.referencedIds = intArrayOf(
            ClassroomResources.Id.growth_point_text,
            ClassroomResources.Id.growth_point_icon,
            ClassroomResources.Id.growth_point_background,
            ClassroomResources.Id.iv_growth_point
        )
        growthPointImage = rootView.findViewById(ClassroomResources.Id.iv_growth_point)

        teacherContentLayout = rootView.findViewById<RelativeLayout>(ClassroomResources.Id.rl_teacher_content)
        teacherAvatar = rootView.findViewById(ClassroomResources.Id.sdv_teacher_avatar)
        teacherName = rootView.findViewById(ClassroomResources.Id.tv_teacher_name)
        teacherHint = rootView.findViewById(ClassroomResources.Id.tv_teacher_hint)

        confirmButton = rootView.findViewById(ClassroomResources.Id.btn_confirm)

        if (hasGrowthPoints) {
            // The number image only has drawables for single digits
            ServiceManager.getService(IGrowthService::class.java)
                ?.numberDrawableRes(min(growthPoints, 9))
                ?.let {
                    growthPointImage.setImageResource(it)
                }
            growthPointGroup.visibility = View.VISIBLE
            confirmButton.text = context.getString(ClassroomResources.StringRes.sign_confirm_growth_point)
            teacherContentLayout.visibility = View.GONE
        } else {
            growthPointGroup.visibility = View.GONE
            confirmButton.text = context.getString(ClassroomResources.StringRes.sign_confirm)
            teacherHint.text =
                context.getString(hintStringIds[Random.nextInt(0, hintStringIds.size)])
            FontWeightHelper.applyFontWeight(teacherHint, 600)
            teacherContentLayout.visibility = View.VISIBLE
        }

        signedDrawableRes = ClassroomResources.IntegerRes.sign_show_sound
        pointsDrawableRes = ClassroomResources.IntegerRes.sign_growth_point_sound

        confirmButton.setOnClickListener { v -> onConfirmClick(v) }
    }

    private fun createSlideAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { onSlideUpdate(it) }
        animator.interpolator = DecelerateInterpolator(1.5f)
        animator.duration = 400
        // The slide starts 60 ms after show and the scale starts 120 ms after it, so the hint
        // grows in just after the card starts moving.
        animator.startDelay = 60
        return animator
    }

    private fun onSlideUpdate(animator: ValueAnimator) {
        val animatedValue = animator.animatedValue
        val floatValue = animatedValue as? Float ?: return
        // At value 0 the card sits 20 dp below its place, and at 1 the offset is 0, so it slides
        // up and slows near the end.
        teacherContentLayout.translationY =
            UIUtils.dip2Px(context, 20f) * (1 - floatValue)
        if (teacherContentLayout.visibility != View.VISIBLE) {
            teacherContentLayout.visibility = View.VISIBLE
        }
    }

    private fun createScaleAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { onScaleUpdate(it) }
        animator.interpolator = DecelerateInterpolator(2f)
        animator.duration = 400
        animator.startDelay = 120
        return animator
    }

    private fun onScaleUpdate(animator: ValueAnimator) {
        val animatedValue = animator.animatedValue
        val floatValue = animatedValue as? Float ?: return
        teacherHint.apply {
            scaleX = floatValue
            scaleY = floatValue
            // A pivot of 0, 0 makes the hint grow out from its top-left corner instead of its
            // centre.
            pivotX = 0f
            pivotY = 0f
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
        }
    }

    private var signedDrawableRes: Int? = null
    private var pointsDrawableRes: Int? = null

    private fun onConfirmClick(view: View) {
        // The confirm sound only plays when growth points were earned
        pointsDrawableRes?.let {
            if (hasGrowthPoints) it else null
        }?.let {
            SoundEffectPlayer.play(context, it, 1f)
        }
        // onConfirm runs on every click, whether or not a sound played.
        onConfirm.invoke()
    }

    companion object {
        private val hintStringIds = arrayOf(
            ClassroomResources.StringRes.sign_teacher_hint_1,
            ClassroomResources.StringRes.sign_teacher_hint_2,
            ClassroomResources.StringRes.sign_teacher_hint_3,
            ClassroomResources.StringRes.sign_teacher_hint_4,
            ClassroomResources.StringRes.sign_teacher_hint_5,
        )
    }
}
