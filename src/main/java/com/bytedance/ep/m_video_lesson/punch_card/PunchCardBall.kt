/*
 * Callbacks for a punch-card ball view; only progress updates and the finish animation have no
 * empty defaults.
 */
package com.bytedance.ep.m_video_lesson.punch_card

interface PunchCardBall {

    fun shouldShowBall() {}

    fun shouldHideBall() {}

    fun changeContent(content: String) {}

    fun changeBallProgress(progress: Float)

    fun changeTarget(target: String) {}

    fun changeTime(time: String) {}

    fun showEverydayFinishLottie()
}
