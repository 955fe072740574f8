/*
 * Measures how long the user watches a live room in the foreground. Once the required seconds are
 * reached, it posts a growth-score request once and shows a toast. Watch time is the time since
 * construction minus the background seconds gathered so far. The caller drives pause and resume,
 * which record the gap and cancel or re-post a main-thread check message. handleMsg then either
 * awards the score or schedules itself for the remaining seconds; after the score is posted or
 * stop is called, pause and resume do nothing.
 */
package com.bytedance.ep.m_classroom.watchlive

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.i_growth.ResultCallback
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.rpc_idl.model.ep.growscore.GrowScoreScene
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreRequest
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreResponse
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.news.common.service.manager.ServiceManager

class WatchLivePointHelper(private val roomId: String, private val context: Context?) : WeakHandler.IHandler {

    /**
     * Weak handler on the main looper; every check runs as a MSG_ATTEND_VALID_CHECK message on it.
     */
    private val handler = WeakHandler(Looper.getMainLooper(), this)
    private var startTimeMillis = System.currentTimeMillis()
    private var backgroundSeconds = 0L
    /**
     * Non-zero only while paused; holds the time pause was called, and resume clears it back to
     * zero.
     */
    private var pauseTimeMillis = 0L
    /**
     * Set as soon as the score is posted, even if the request later fails, so pause and resume
     * stop scheduling further checks.
     */
    private var toastShown = false
    private var stopped = false

    companion object {
        private const val TAG = "WatchLivePointHelper"
        private const val MSG_ATTEND_VALID_CHECK = 0x9906
        // 默认 5 分钟有效
        private const val DEFAULT_VALID_REQUIRED_SECONDS = 300
    }

    init {
        // The first check is scheduled only when the service exists and returns a positive
        // requirement; otherwise nothing is scheduled here, even though getRequireSeconds would
        // fall back to 300.
        getGrowthService()?.getWatchLiveRequireSecond()?.let {
            if (it > 0) {
                logTime("Post check watch time msg, delay -> ${it}s")
                handler.sendEmptyMessageDelayed(MSG_ATTEND_VALID_CHECK, it * 1000L)
            }
        }
    }

    private fun isActive() = !toastShown && !stopped

    private fun getGrowthService(): IGrowthService? = ServiceManager.getService(IGrowthService::class.java)

    private fun getRequireSeconds(): Int =
            getGrowthService()?.getWatchLiveRequireSecond() ?: DEFAULT_VALID_REQUIRED_SECONDS

    private fun getGrowthPoint(): Int =
            getGrowthService()?.getWatchLiveGrowthPoint() ?: 0

    fun stop() {
        handler.removeCallbacksAndMessages(null)
        stopped = true
    }

    fun resume() {
        if (!isActive()) return
        AppLogger.debug(TAG, "Resume compute watch time")
        if (pauseTimeMillis != 0L) {
            // Begin countdown
            backgroundSeconds += ((System.currentTimeMillis() - pauseTimeMillis) / 1000)
            pauseTimeMillis = 0
            // Checks at once; handleMsg then awards the score or schedules the next check for the
            // remaining time.
            handler.sendEmptyMessage(MSG_ATTEND_VALID_CHECK)
            logTime("Post check watch time msg")
        }
    }

    fun pause() {
        if (!isActive()) return
        AppLogger.debug(TAG, "Pause compute watch time")
        pauseTimeMillis = System.currentTimeMillis()
        // Cancelling the pending check stops it firing while in the background; resume posts a
        // fresh one.
        handler.removeMessages(MSG_ATTEND_VALID_CHECK)
        logTime("Remove check watch time msg")
    }

    private fun postGrowthScore(point: Int) {
        toastShown = true
        val request = AddUserGrowScoreRequest(
                GrowScoreScene.ClassRoomWatch.value,
                roomId.toLong(),
                null,
                point.toLong()
        )
        getGrowthService()?.postUserScore(request, object: ResultCallback<AddUserGrowScoreResponse> {
            override fun onError(t: Throwable) {
                logTime("Post user watch live time failed, t -> ${t.toString()}")
            }

            override fun onSuccess(response: AddUserGrowScoreResponse?, p1: Int?, p2: Int?, p3: String?, p4: String?) {
                // Drops responses that arrive after stop, so no toast is shown.
                if (stopped) {
                    return
                }
                if (response?.infoList?.firstOrNull() != null) {
                    // Integer division: 90 required seconds gives 1 minute, and anything under 60
                    // gives 0, which skips the toast.
                    val minute = getRequireSeconds() / 60
                    val targetPoint = getGrowthPoint()
                    context?.takeIf { minute > 0 && targetPoint > 0 }?.let {
                        val toast = SpannableString(it.getString(ClassroomResources.StringRes.WATCH_LIVE_POINT_TOAST, minute, targetPoint))
                        val firstIndex = toast.indexOf("+")
                        val lastIndex = toast.length
                        (toast.takeIf { firstIndex >= 0 && firstIndex < lastIndex }).apply {
                            this?.setSpan(ForegroundColorSpan(Color.parseColor("#EFC92C")), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        ToastUtils.showCustomToast(toast, 3000, Color.parseColor("#FFFFFF"), UIUtils.dip2Px(it, 20F).toInt())
                        logTime("Post user watch live time success, minute -> $minute, point -> $targetPoint")
                    }
                } else {
                    logTime("Post user watch live time success, response is empty")
                }
            }
        })
    }

    private fun logTime(msg: String) {
        AppLogger.debug(TAG, "$msg, total -> ${(System.currentTimeMillis() - startTimeMillis) / 1000}s, bg -> ${backgroundSeconds}s")
    }

    override fun handleMsg(msg: Message?) {
        if (msg?.what == MSG_ATTEND_VALID_CHECK) {
            logTime("Clear check watch time msg before real check")
            // Drops any other queued check so that at most one stays pending.
            handler.removeMessages(MSG_ATTEND_VALID_CHECK)
            // Paused: nothing is scheduled here; resume posts the next check.
            if (pauseTimeMillis != 0L) {
                // App is background
                logTime("App is background, return")
                return
            }

            val totalElapsedTime = (System.currentTimeMillis() - startTimeMillis) / 1000
            // Dropped background time
            val validDuration = (totalElapsedTime - backgroundSeconds).toInt()
            if (validDuration >= getRequireSeconds()) {
                // Meet the requirement, show toast
                logTime("Try show Toast")
                postGrowthScore(validDuration)
            } else {
                // Did not watch long enough
                val nextCheckTime = getRequireSeconds() - (totalElapsedTime - backgroundSeconds)
                if (nextCheckTime > 0) {
                    handler.sendEmptyMessageDelayed(MSG_ATTEND_VALID_CHECK, nextCheckTime * 1000)
                }
                logTime("Post check watch time msg, delay -> ${nextCheckTime}s")
            }
        }
    }
}
