/*
 * Counts playback seconds for a lesson and asks IGrowthService to award growth score for scenes 5,
 * 6 and 7, posting a TipsEvent with the awarded points. A java.util.Timer fires WatchTimerTask
 * once a second. Each tick, if the player listener has marked playback as playing, it increments
 * watchedSeconds and runs the three submit methods in order. Each scene has its own retry counter
 * that every callback updates. Scene 7 is the only scene that sets finished, and the next tick
 * then cancels the timer. Lifecycle events and setLessonId decide when counting starts and when it
 * is reset.
 */
package com.bytedance.ep.m_video_lesson.growth

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.i_growth.ResultCallback
import com.bytedance.ep.m_video_lesson.video.layer.event.TipsEvent
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreRequest
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreResponse
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.context.VideoContext

import java.util.Timer
import java.util.TimerTask

import kotlin.math.roundToInt

/**
 * With autoTracking true, onResume and onPause leave the timer alone, so counting starts only
 * through setLessonId(..., true) or startTimer.
 */
class VideoLessonGrowthTimer (
        contextLifecycleOwner: LifecycleOwner,
        private val autoTracking: Boolean = false): DefaultLifecycleObserver {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var timer: Timer? = null
    private var watchedSeconds: Int = 0
    private var finished: Boolean = false
    /**
     * This starts at -1 rather than null, so startTimer schedules the timer even before
     * setLessonId is called. A null id stops the timer from being scheduled.
     */
    private var lessonId: Long? = -1
    /**
     * Each counter starts at 3. A status 1 response subtracts one, success, other statuses or an
     * error set it to -1, and its submit method does nothing once the counter is 0 or below.
     */
    private var sceneFiveRetries = 3
    private var sceneSixRetries = 3
    private var sceneSevenRetries = 3
    private val growthService = ServiceManager.getService(IGrowthService::class.java)

    /**
     * The lifecycle owner is cast to Context, so an owner that is not a Context throws
     * ClassCastException here.
     */
    private val videoContext = VideoContext.getVideoContext(contextLifecycleOwner as Context)
    private var isPlaying = false
    /**
     * Holds the value reported by the player listener and is read as milliseconds. While it is 0,
     * scene 7 is never submitted.
     */
    private var duration = 0

    private var highlightColor = Color.argb(255, 239, 201, 44)

    /**
     * Lifecycle registration happens last, so the player listener is handed to videoContext.a
     * before any onResume can start the timer.
     */
    init {
        videoContext.a(PlayerStateListener())
        contextLifecycleOwner.lifecycle.addObserver(this)
    }


    override fun onDestroy(owner: LifecycleOwner) {
        if (PatchProxy.proxy(arrayOf<Any>(owner), this, changeQuickRedirect, false, 19676).isSupported) {
            return
        }
        super.onDestroy(owner)
        // Unlike onPause, this resets the timer even when autoTracking is true.
        resetTimer()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (PatchProxy.proxy(arrayOf<Any>(owner), this, changeQuickRedirect, false, 19674).isSupported) {
            return
        }
        super.onResume(owner)
        if (!autoTracking) {
            startTimer()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (PatchProxy.proxy(arrayOf<Any>(owner), this, changeQuickRedirect, false, 19677).isSupported) {
            return
        }
        super.onPause(owner)
        if (!autoTracking) {
            resetTimer()
        }
    }

    /**
     * Cancels the timer and restores the counters, but keeps lessonId, so a later startTimer
     * tracks the same lesson from zero.
     */
    fun resetTimer() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 19680).isSupported) {
            return
        }
        watchedSeconds = 0
        finished = false
        sceneFiveRetries = 3
        sceneSixRetries = 3
        sceneSevenRetries = 3
        timer?.cancel()
        timer = null
    }

    fun startTimer() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 19668).isSupported) {
            return
        }
        // Any running timer is cancelled first so that only one WatchTimerTask ever ticks the
        // shared counters.
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        watchedSeconds = 0
        sceneFiveRetries = 3
        sceneSixRetries = 3
        sceneSevenRetries = 3
        finished = false
        lessonId?.let {
            timer = Timer()
            // A delay of 0 runs the first tick at once, and later ticks come every 1000 ms.
            // Because of this, watchedSeconds equals the number of ticks that fell during
            // playback.
            timer?.schedule(WatchTimerTask(), 0, 1000)
        }
    }

    private inner class WatchTimerTask: TimerTask() {
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 19659).isSupported) {
                return
            }
            // The count is incremented before any submit, so the first playing tick passes 1.
            // Ticks while paused do not count.
            if (isPlaying) {
                watchedSeconds ++
                submitLessonStudyScore(watchedSeconds)
                submitCompletionScore(watchedSeconds)
                submitPercentScore(watchedSeconds)
            }
            // Cancel takes effect after this run finishes. The timer field is not cleared here, so
            // startTimer cancels it again later.
            if (finished) {
                timer?.cancel()
            }
        }

    }

    private fun submitCompletionScore(watchTime: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(watchTime), this, changeQuickRedirect, false, 19679).isSupported) {
            return
        }
        // If the service is missing, the value falls back to -1 and scene 6 is skipped. If it
        // returns 600, scene 6 is first sent on the 600th playing tick and then on every later
        // tick while its counter is above 0.
        val needWatchTime = growthService?.getWatchVideoTime() ?: -1
        if (needWatchTime <= 0 || sceneSixRetries <= 0) {
            return
        }
        if (watchTime < needWatchTime) return
        val scene = 6
        val request = AddUserGrowScoreRequest(
                scene = scene,
                lessonId = lessonId,
                watchTime = watchTime.toLong()
        )
        growthService?.addGrowthScoreByScene(request, object : ResultCallback<AddUserGrowScoreResponse> {
            override fun onSuccess(response: AddUserGrowScoreResponse?,
                                   toastType: Int?,
                                   scoreAddType: Int?,
                                   toastContent: String?,
                                   toastDuration: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response, toastType, scoreAddType, toastContent, toastDuration), this, changeQuickRedirect, false, 19665).isSupported) {
                    return
                }
                var growthScore = 0
                when (response?.status) {
                    0 -> {
                        // On success, scene 6's points from infoList are added up and shown. The
                        // needed watch time is passed as videoLength, so 600 is shown as 10
                        // minutes.
                        sceneSixRetries = -1
                        response?.infoList?.forEach {
                            if (it.scene == 6) {
                                growthScore += it.score.toInt()
                            }
                        }
                        videoContext.a(TipsEvent(buildScoreText(scene, growthScore, needWatchTime)))
                    }
                    // A status of 1 leaves the counter above 0 for up to two more replies, so the
                    // request is sent again on later ticks. Three status 1 replies take the
                    // counter from 3 to 0.
                    1 -> sceneSixRetries--
                    else -> sceneSixRetries = -1
                }
            }

            override fun onError(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 19666).isSupported) {
                    return
                }
                sceneSixRetries = -1
            }

        })
    }

    private fun submitLessonStudyScore(watchTime: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(watchTime), this, changeQuickRedirect, false, 19675).isSupported) {
            return
        }
        // Scene 5 is sent on every playing tick from the first one until success, an error, or
        // three status 1 replies stop it.
        if (watchTime < 0 || sceneFiveRetries <= 0) return
        mapOf(
                "scene" to "5",
                "lesson_id" to lessonId.toString(),
                "watch_time" to watchTime.toString()
        )
        val scene = 5
        val request = AddUserGrowScoreRequest(
                scene = scene,
                lessonId = lessonId,
                watchTime = watchTime.toLong()
        )
        growthService?.addGrowthScoreByScene(request, object : ResultCallback<AddUserGrowScoreResponse> {
            override fun onSuccess(response: AddUserGrowScoreResponse?,
                                   toastType: Int?,
                                   scoreAddType: Int?,
                                   toastContent: String?,
                                   toastDuration: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response, toastType, scoreAddType, toastContent, toastDuration), this, changeQuickRedirect, false, 19663).isSupported) {
                    return
                }
                var growthScore = 0
                when (response?.status) {
                    0 -> {
                        sceneFiveRetries = -1
                        response?.infoList?.forEach {
                            if (it.scene == 5) {
                                growthScore += it.score.toInt()
                            }
                        }

                         // Only entries tagged with scene 5 count toward the shown score, even if
                         // infoList holds other scenes.
                         videoContext.a(TipsEvent(buildScoreText(scene, growthScore)))
                    }
                    1 -> sceneFiveRetries--
                    else -> sceneFiveRetries = -1
                }
            }

            override fun onError(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 19664).isSupported) {
                    return
                }
                sceneFiveRetries = -1
            }

        })
    }

    private fun submitPercentScore(watchTime: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(watchTime), this, changeQuickRedirect, false, 19670).isSupported) {
            return
        }
        // The required fraction defaults to 0.7 only when the service itself is missing. A value
        // of 0 or below turns scene 7 off.
        val watchedPercent = growthService?.getWatchVideoRequirePercent() ?: 0.7
        if (watchedPercent <= 0) return
        // Needs a known duration, so a duration of 0 or below returns early rather than giving an
        // infinite ratio. For example, 70 s of a 100000 ms video gives 70 / 100 = 0.7, which meets a 0.7
        // requirement.
        if (watchTime <= 0 || duration <= 0 || sceneSevenRetries <= 0 || !((watchTime / (duration / 1000.0)) >= watchedPercent)) {
            return
        }
        val scene = 7

        val request = AddUserGrowScoreRequest(
                scene = scene,
                lessonId = lessonId,
                watchTime = watchTime.toLong()
        )
        growthService?.addGrowthScoreByScene(request, object : ResultCallback<AddUserGrowScoreResponse> {
            override fun onSuccess(response: AddUserGrowScoreResponse?,
                                   toastType: Int?,
                                   scoreAddType: Int?,
                                   toastContent: String?,
                                   toastDuration: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response, toastType, scoreAddType, toastContent, toastDuration), this, changeQuickRedirect, false, 19661).isSupported) {
                    return
                }
                var growthScore = 0
                when (response?.status) {
                    0 -> {
                        sceneSevenRetries = -1
                        response?.infoList?.forEach {
                            if (it.scene == 7) {
                                growthScore += it.score.toInt()
                            }
                        }

                        videoContext.a(TipsEvent(buildScoreText(scene, growthScore, percent = watchedPercent.toDouble())))
                        // Setting finished makes the next tick cancel the timer, so scenes 5 and 6
                        // stop as well.
                        finished = true
                    }
                    1 -> {
                        // Once three status 1 replies bring the counter to 0, finished is set and
                        // the timer stops.
                        sceneSevenRetries--
                        if (sceneSevenRetries <= 0) finished = true
                    }
                    else -> {
                        sceneSevenRetries = -1
                        finished = true
                    }
                }
            }

            override fun onError(e: Throwable) {
                if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 19662).isSupported) {
                    return
                }
                // An error stops scene 7 requests but leaves finished false, so the timer keeps
                // ticking and scenes 5 and 6 can still be sent.
                sceneSevenRetries = -1
            }

        })
    }

    /**
     * Returns an empty builder for any scene other than 5, 6 or 7. videoLength is read only for
     * scene 6 and percent only for scene 7.
     */
    private fun buildScoreText(scene: Int, growthScore: Int, videoLength: Int? = null, percent: Double? = null): CharSequence {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(scene, growthScore, videoLength, percent), this, changeQuickRedirect, false, 19672);
        if (proxy.isSupported) {
            return proxy.result as CharSequence
        }
        return SpannableStringBuilder().apply {
            when (scene) {
                5 -> {
                    append("开始学习本节课，成长值 ")
                    // length - 1 points at the space just appended, so the highlight covers that
                    // space plus the "+N" text. For example, a prefix of length 10 gives start 9.
                    val start = length - 1
                    append("+$growthScore")
                    setSpan(ForegroundColorSpan(highlightColor), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                }
                6 -> {
                    append("已学习满")
                    // A null videoLength shows 0. Rounding uses roundToInt, so 90 seconds, which
                    // is 1.5 minutes, shows as 2.
                    val minutes = (videoLength?:0).toDouble() / 60
                    append(minutes.roundToInt().toString())
                    append("分钟，成长值 ")
                    val start = length - 1
                    append("+$growthScore")
                    setSpan(ForegroundColorSpan(highlightColor), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                7 -> {
                    append("已认真学习")
                    // A fraction of 0.7 shows as 70%. A null percent falls back to 0.7.
                    append("${((percent?:0.7) * 100).roundToInt()}%，" + "成长值 ")
                    val start = length - 1
                    append("+$growthScore")
                    setSpan(ForegroundColorSpan(highlightColor), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /**
     * Passing the current id again does nothing, so the timer neither resets nor restarts. A new
     * id always resets, and it starts counting only when start is true.
     */
    fun setLessonId(lessonId: Long?, start: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(lessonId, (if (start) 1 else 0).toByte()), this, changeQuickRedirect, false, 19667).isSupported) {
            return
        }
        if (lessonId != this.lessonId) {
            this.lessonId = lessonId
            resetTimer()
            if (start) {
                startTimer()
            }
        }
    }

    /**
     * The video context calls back into this listener, and it feeds duration and isPlaying, which
     * the timer thread reads on every tick.
     */
    private inner class PlayerStateListener: h.a_2() {
        override fun c(videoPlayer: com.ss.android.videoshop.api.o?, playConfig: com.ss.android.videoshop.entity.PlayConfig?, prepareTime: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(videoPlayer, playConfig, prepareTime), this, changeQuickRedirect, false, 19660).isSupported) {
                return
            }
            duration = videoPlayer?.c() ?: 0
            // isPlaying is true only when the third argument equals 1, and any other value pauses
            // counting. duration comes from videoPlayer's c(), or 0 when videoPlayer is null.
            isPlaying = prepareTime == 1
        }
    }
}
