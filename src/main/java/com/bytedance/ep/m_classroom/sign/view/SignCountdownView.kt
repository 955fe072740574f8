/*
 * Drives a sign-in countdown panel. attachTo inflates the layout into a container, caches the
 * child views, fills the points and remaining-count text, loads two Lottie animations and wires
 * the button to onConfirm. Every other method works through those cached views via safe calls, so
 * each does nothing before attachTo runs. updateCountdown passes the remaining milliseconds to
 * updateClockFrame and to the content text. showOverlay must run before hideWithAnimation, because
 * the fade animator is only created there.
 */
package com.bytedance.ep.m_classroom.sign.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.fragment.dialog.anim.FadeMaskAnimator
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.utils.DateTimeUtils

/**
 * 签到倒计时视图
 */
class SignCountdownView(
    private val context: Context,
    private var remainingCount: Int,
    private val growthPoints: Int,
    private val onConfirm: () -> Unit
) {
    private var rootView: View? = null
    private var clockAnimation: LottieAnimationView? = null
    private var contentText: TextView? = null
    private var hintText: TextView? = null
    private var pointsText: TextView? = null
    private var actionButton: TextView? = null
    private var buttonAnimation: LottieAnimationView? = null
    /**
     * Created lazily by showOverlay and reused afterwards; while null, hideWithAnimation returns
     * null and never calls its callback.
     */
    private var overlayAnimation: FadeMaskAnimator? = null

    /**
     * 添加到容器并初始化
     */
    fun attachTo(container: ViewGroup) {
        // With attachToRoot true, inflate returns the container, so sign_container is looked up
        // inside it and kept as the root.
        rootView = LayoutInflater.from(context)
            .inflate(ClassroomResources.Layout2.classroom_sign_countdown, container, true)
            .findViewById<ConstraintLayout>(ClassroomResources.Id.sign_container)

        clockAnimation = rootView?.findViewById(ClassroomResources.Id.clock_animation)
        contentText = rootView?.findViewById(ClassroomResources.Id.content_text)
        hintText = rootView?.findViewById(ClassroomResources.Id.hint_text)
        actionButton = rootView?.findViewById(ClassroomResources.Id.action_button)
        buttonAnimation = rootView?.findViewById(ClassroomResources.Id.button_loading)
        pointsText = rootView?.findViewById(ClassroomResources.Id.points_text)

        // 设置成长值
        if (growthPoints > 0) {
            pointsText?.text = context.getString(
                ClassroomResources.StringRes.growth_system_sign_point
            ).format(growthPoints)
            pointsText?.visibility = View.VISIBLE
        } else {
            pointsText?.visibility = View.GONE
        }

        // 设置剩余次数
        hintText?.text = if (remainingCount <= 0) {
            context.getString(ClassroomResources.StringRes.classroom_sign_hint_none)
        } else {
            context.getString(
                ClassroomResources.StringRes.classroom_sign_hint_1
            ).format(remainingCount)
        }

        clockAnimation?.setImageAssetsFolder("sign_alarm/images")
        clockAnimation?.setAnimation("sign_alarm/clock.json")
        buttonAnimation?.setImageAssetsFolder("btn/images")
        buttonAnimation?.setAnimation("btn/loading.json")

        actionButton?.setOnClickListener {
            onConfirm()
        }
    }

    /**
     * 更新时钟动画帧
     */
    fun updateClockFrame(countdownMills: Long? = null) {
        // With no time given, the clock loops frames 3600–3659. The minFrame check lets this
        // switch happen once, so later ticks do not restart playback.
        if (countdownMills == null && clockAnimation?.minFrame == 0f) {
            clockAnimation?.setMinAndMaxFrame(3600, 3659)
            clockAnimation?.playAnimation()
        } else if (countdownMills != null && clockAnimation?.maxFrame != 3600 - 1f) {
            clockAnimation?.setMinAndMaxFrame(0, 3600 - 1)
            clockAnimation?.playAnimation()

            // 前 15 秒之后按每分钟一圈换算当前帧
            countdownMills.toInt().takeIf { it - 15000 > 0 }
                ?.let {
                    // One minute maps to 3600 frames, or 6 frames per 100 ms. For 45000 ms: 30000
                    // % 60000 = 30000, times 6 / 100 = 1800, and 3600 - 1800 + 0.5 gives frame
                    // 1800. The final % 3600 turns 3600 into 0 at exact minutes.
                    clockAnimation?.frame = (3600 - (it - 15000) % 60000 * 6f / 100 + 0.5).toInt() % 3600
                }
        }
    }

    /**
     * 设置签到确认的loading状态
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            // The text is cleared so the loading animation shows on the button in its place.
            actionButton?.text = ""
            buttonAnimation?.visibility = View.VISIBLE
            buttonAnimation?.playAnimation()
        } else {
            buttonAnimation?.visibility = View.INVISIBLE
            actionButton?.text = context.getString(ClassroomResources.StringRes.classroom_sign_confirm)
            buttonAnimation?.playAnimation()
        }
    }

    /**
     * 显示遮罩层（带入场动画）
     */
    fun showOverlay(targetView: View) {
        rootView?.let { view ->
            overlayAnimation = overlayAnimation ?: FadeMaskAnimator(view, targetView)
            overlayAnimation?.playEnterAnimation()
            view.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏遮罩层（带退出动画）
     */
    fun hideWithAnimation(onAnimationEnd: (() -> Unit)?): Unit? {
        // The result is null when showOverlay never ran.
        return overlayAnimation?.playExitAnimation(
            object : Function0<Unit> {

                override fun invoke() {
                    // Runs only after the exit animation ends: it hides the root, stops the clock
                    // and then calls the caller's callback.
                    rootView?.visibility = View.INVISIBLE
                    clockAnimation?.clearAnimation()
                    onAnimationEnd?.invoke()
                }

            }
        )
    }

    /**
     * 更新剩余次数显示
     */
    fun updateRemainingCount(count: Int): Unit? {
        // Nothing changes, and null is returned, when the count is unchanged or the hint view is
        // missing.
        return hintText?.takeIf { remainingCount != count }?.let {
            remainingCount = count
            it.text = if (remainingCount <= 0) {
                context.getString(ClassroomResources.StringRes.classroom_sign_hint_none)
            } else {
                context.getString(
                    ClassroomResources.StringRes.classroom_sign_hint_1
                ).format(remainingCount)
            }
        }
    }

    /**
     * 更新倒计时显示
     */
    fun updateCountdown(millis: Long) {
        // At 15000 ms or less, the clock switches to its final looping segment; above that, the
        // frame tracks the remaining time.
        if (millis <= 15000) {
            updateClockFrame()
        } else {
            updateClockFrame(millis)
        }

        // millis is narrowed to Int before being formatted.
        contentText?.text = context.getString(
            ClassroomResources.StringRes.classroom_sign_content_counting
        ).format(DateTimeUtils.formatDuration(millis.toInt()))
    }

    /**
     * 设置默认文案
     */
    fun showDefaultContent() {
        contentText?.text = context.getString(
            ClassroomResources.StringRes.classroom_sign_content
        )
    }

    /**
     * 隐藏倒计时（不带动画）
     */
    fun hide() {
        // Hides at once, without the fade, and leaves the overlay animator as it is.
        rootView?.visibility = View.INVISIBLE
    }
}
