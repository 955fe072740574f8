/*
 * Each run posts to the main thread and re-applies PunchCardManager2's current punch-card detail
 * through PunchCardController.applyDetail.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.os.Handler
import android.os.Looper
import java.util.TimerTask

internal class BallRefreshTask : TimerTask() {

    override fun run() {
        Handler(Looper.getMainLooper()).post {
            refreshBallDetail()
        }
    }

    private companion object {
        private fun refreshBallDetail() {
            PunchCardController.applyDetail(PunchCardManager2.getPunchCardDetail2())
        }
    }
}
