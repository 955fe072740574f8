/*
 * Advances PunchCardController's shared study clock by one second per run, on the main thread. It
 * clamps the clock at the card's target minutes and pushes the formatted time to every registered
 * ball; nothing changes while the card is hidden.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.os.Handler
import android.os.Looper
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.utils.AppHolder
import java.util.TimerTask

internal class CardTimeTickTask : TimerTask() {

    override fun run() {
        Handler(Looper.getMainLooper()).post {
            tick()
        }
    }

    private companion object {
        private fun tick() {
            if (!PunchCardController.isPunchCardVisible) {
                return
            }
            // Seconds roll over at 60, so 3:59 becomes 4:00.
            if (PunchCardController.secondsValue + 1 >= 60) {
                PunchCardController.setSeconds(0)
                PunchCardController.setMinutes(PunchCardController.minutesValue + 1)
            } else {
                PunchCardController.setSeconds(PunchCardController.secondsValue + 1)
            }
            // The target is singleCardTime divided by 60, or 10 without a detail; with 600 the
            // clock stops at 10:00 and stays there on later ticks.
            val target = PunchCardController.detail?.punchCardDetail?.singleCardTime?.div(60) ?: 10
            if (target <= PunchCardController.minutesValue) {
                PunchCardController.setMinutes(target)
                PunchCardController.setSeconds(0)
            }
            for (it in PunchCardController.ballTimersMap.keys) {
                it.changeTime(AppHolder.applicationContext.getString(R.string.punch_card_study_time, PunchCardController.minutesValue, PunchCardController.secondsValue))
            }
        }
    }
}
