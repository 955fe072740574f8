package com.bytedance.ep.m_video_lesson.punch_card

import com.airbnb.lottie.LottieAnimationView

/**
 * The punch card balls' entry point on the player and the course page (written from its callers):
 * the state, timers and lottie files are PunchCardController's, so the floating ball, the bottom
 * panel and the full-screen more-action layer all share one state.
 */
object PunchCardManager {

    val instance: PunchCardManager
        get() = this

    val isBallEnabled: Boolean
        get() = PunchCardController.isBallEnabled

    fun setBallEnabled(enabled: Boolean) = PunchCardController.setBallEnabled(enabled)

    fun setBallShown(shown: Boolean) = PunchCardController.setBallShown(shown)

    fun showBalls() = PunchCardController.showBalls()

    fun registerBall(ball: PunchCardBall) = PunchCardController.registerBall(ball)

    fun unregisterBall(ball: PunchCardBall) = PunchCardController.unregisterBall(ball)

    fun setTimerEnabled(enabled: Boolean) = PunchCardController.setTimerEnabled(enabled)

    fun updateTimer() = PunchCardController.updateTimer()

    fun stopTimer() = PunchCardController.stopTimer()

    fun isLottieLoaded(): Boolean = PunchCardController.isLottieLoaded

    fun loadLottie(view: LottieAnimationView?, path: String) = PunchCardController.loadLottie(view, path)

    fun getBallPath(): String = PunchCardController.getBallPath()

    fun getBottomPath(): String = PunchCardController.bottomPathValue

    fun getBallGlowColor(): Int = PunchCardController.ballGlowColorValue

    fun getProgressColorStart(): Int = PunchCardController.progressColorStartValue

    fun getProgressColorEnd(): Int = PunchCardController.progressColorEndValue

    fun getBallTrackColor(): Int = PunchCardController.ballTrackColorValue

    fun getBallShadowColor(): Int = PunchCardController.ballShadowColorValue
}
