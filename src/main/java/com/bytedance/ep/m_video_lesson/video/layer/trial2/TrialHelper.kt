/*
 * Maps a lesson's trial type to a trial length in milliseconds and checks a playback position
 * against it, only for lessons whose play auth type is CanTrail. isTrialLimitReached only answers
 * that check. handleTrialProgress, which TrialLayer calls for position events, acts once the limit
 * is reached: it drives the VideoContext down one of two paths chosen by the screen context's w().
 * Both paths post a TRIAL_END event, which TrialLayer answers by hiding its prompt.
 */
package com.bytedance.ep.m_video_lesson.video.layer.trial2

import android.content.Context
import com.bytedance.ep.m_video_lesson.utils.helper.getVideoContext
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType
import com.bytedance.ep.rpc_idl.model.ep.service_common.LessonTrialType
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.context.VideoContext

object TrialHelper {

    /**
     * Returns false for a null lesson, for a play auth type other than CanTrail, or for any trial
     * type other than the 5, 10 and 15 minute ones. Otherwise it returns true once position
     * reaches the limit: Trial10Min gives 600000 ms, so 600000 returns true and 599999 returns
     * false.
     */
    fun isTrialLimitReached(lessonInfo: LessonInfo?, position: Long): Boolean {
        if (lessonInfo == null) return false
        val trialType = lessonInfo.trialType
        val playAuthType = lessonInfo.playAuthType
        if (playAuthType != PlayAuthType.CanTrail.value) return false
        val maxProgress = when (trialType) {
            LessonTrialType.Trial5Min.value -> {
                5 * 60 * 1000
            }
            LessonTrialType.Trial10Min.value -> {
                10 * 60 * 1000
            }
            LessonTrialType.Trial15Min.value -> {
                15 * 60 * 1000
            }
            else -> {
                return false
            }
        }

        if (position >= maxProgress) {
            return true
        }
        return false
    }

    /**
     * A null trialType or playAuthType matches no case and returns with no effect. The Int limit
     * is compared against the Long position, and duration is only used in the else branch.
     */
    fun handleTrialProgress(
        context: Context,
        trialType: Int?,
        playAuthType: Int?,
        position: Long,
        duration: Long,
    ) {
        if (playAuthType != PlayAuthType.CanTrail.value) return
        val videoContext = VideoContext.a(context)
        val maxProgress = when (trialType) {
            LessonTrialType.Trial5Min.value -> {
                5 * 60 * 1000
            }
            LessonTrialType.Trial10Min.value -> {
                10 * 60 * 1000
            }
            LessonTrialType.Trial15Min.value -> {
                15 * 60 * 1000
            }
            else -> {
                return
            }
        }
        // The trial time is used up
        if (position >= maxProgress) {
            // Nothing here records that the limit was hit, so these steps run again on every later
            // call whose position is still at or past the limit.
            val videoScreenContext = getVideoContext(context)
            // When w() returns true, a_2(209, 0L) is sent first unless J()?.j() is true, and then
            // the current model from J() is passed to m with q().
            if (videoScreenContext?.w() == true) {
                if (videoContext.J()?.j() != true) {
                    videoContext.r().a(a_2(209, 0L))
                }
                val currentVideoModel = videoContext.J()
                videoContext.m(
                    currentVideoModel,
                    videoContext.q()
                )
                videoContext.a(c_2(PlayerEvent.TRIAL_END))
            } else {
                // In this branch duration is handed to a before TRIAL_END is posted, and K() runs
                // last.
                videoContext.a(duration)
                videoContext.a(c_2(PlayerEvent.TRIAL_END))
                videoContext.K()
            }
        }

    }

}
