/*
 * Drives a loading overlay from player events and, for offline entities, schedules a delayed log
 * of playback info. a(event) routes event types to showLoading, hideLoading or dismissLoading,
 * which switch the LoadingContract view. showLoading also calls tryShowLoading, which posts a
 * detect message on the d_3 handler. handleMsg consumes that message and the delayed fake-complete
 * message. loadingView is created once in a(list, player), and the callback registered in a(host)
 * feeds it download speeds. loadCount limits how many detect messages get scheduled.
 */
package com.bytedance.ep.m_video_lesson.video.layer.loading

import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_video.config.VideoLessonConfig
import com.bytedance.ep.m_video.entity.isOffline
import com.bytedance.ep.m_video.entity.videoDuration
import com.bytedance.ep.m_video_lesson.download.constant.buildPlaybackInfo
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.e.a.b_2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * 播放器加载层
 */
class LoadingLayer : b_2() {

    /**
     * Null until a(list, player) first runs, so every use goes through ?. and view calls made
     * before then do nothing.
     */
    private var loadingView: LoadingContract.LoadingView2? = null

    /**
     * Counts scheduled detect messages and is never decremented. The normal path schedules only
     * while it is 0 and the fake-complete path only while it is 1, so a layer schedules at most
     * two.
     */
    private val loadCount: AtomicInteger = AtomicInteger(0)

    override fun b(): Int {
        return LayerIds.LOADING_LAYER
    }

    /**
     * Cancels a pending fake-complete so it cannot dismiss the loading just shown, switches the
     * view to its initial block, then may schedule offline detection.
     */
    private fun showLoading() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21728).isSupported) {
            return
        }
        d_3.removeMessages(MSG_LOADING_FAKE_COMPLETE)
        loadingView?.setLoadingVisible(true)
        tryShowLoading()
    }

    /**
     * Leaves the view visible but switches it to the play block instead of the initial one; no
     * detection is scheduled here.
     */
    private fun hideLoading() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21737).isSupported) {
            return
        }
        d_3.removeMessages(MSG_LOADING_FAKE_COMPLETE)
        loadingView?.setLoadingVisible(false)
    }

    /**
     * Makes the whole view GONE and cancels any pending detect message, so a delayed detection
     * fires only if loading lasts that long.
     */
    private fun dismissLoading() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21734).isSupported) {
            return
        }
        loadingView?.hide()
        d_3.removeMessages(DETACT_OFFLINE_VIDEO_ENGINE_KEY)
    }

    override fun C_(): Set<Int> {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21738)
        if (proxy.isSupported) {
            return proxy.result as Set<Int>
        }
        return setOf(100, 107)
    }

    /**
     * Builds a new ArrayList of ten event types on each call.
     */
    override fun c(): ArrayList<Int> {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21729)
        if (proxy.isSupported) {
            return proxy.result as ArrayList<Int>
        }
        return arrayListOf(
            101,
            107,
            109,
            300,
            111,
            113,
            100,
            116,
            104,
            112,
        )
    }

    /**
     * After base setup, registers a listener on host whose callback turns on the engine's speed
     * test and forwards each reported speed to the view.
     */
    override fun a(host: com.ss.android.videoshop.e.b_2) {
        if (PatchProxy.proxy(arrayOf(host), this, changeQuickRedirect, false, 21735).isSupported) {
            return
        }
        super.a(host)
        host.a(object : h.a_2() {

            override fun a(
                videoStateInquirer: o,
                entity: com.ss.android.videoshop.entity.b_2?
            ) {
                if (PatchProxy.proxy(arrayOf(videoStateInquirer, entity), this, changeQuickRedirect, false, 21726).isSupported) {
                    return
                }
                super.a(videoStateInquirer, entity)
                // When no engine is returned, no speed callback is installed for this callback
                // run.
                val engine = VideoContext.a(S()).Q()
                engine?.let {
                    // Speeds that arrive before loadingView exists are dropped by the ?. call.
                    it.setTestSpeedEnable(1) { speed -> loadingView?.updateSpeed(speed) }
                }
            }
        })
    }

    /**
     * Handles only the two private message codes; other what values fall through with no effect.
     */
    override fun handleMsg(msg: Message) {
        if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 21736).isSupported) {
            return
        }
        when (msg.what) {
            // Posted 500 ms after event 111: dismisses, then if exactly one detect was scheduled,
            // sends a second detection at once. For example, count 1 becomes 2, and later
            // fake-completes only dismiss.
            MSG_LOADING_FAKE_COMPLETE -> {
                dismissLoading()
                if (loadCount.get() == 1) {
                    tryShowLoading(isImmediate = true, isFromFakeLoading = true)
                }
            }
            // Logs the playback info built from V() under offline_video_file_detect_result, or an
            // empty JSON object when V() is null, from a coroutine in a new MainScope.
            DETACT_OFFLINE_VIDEO_ENGINE_KEY -> {
                MainScope().launch {
                    LogHelper.info(
                        "offline_video_file_detect_result",
                        (V()?.let { buildPlaybackInfo(it) } ?: JSONObject()).toString()
                    )
                }
            }
        }
    }

    override fun a(event: g): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 21733)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        val eventType = event.g()
        // Branches only update the view or queue messages; the event always goes on to super.a,
        // whose return value is the result.
        when (eventType) {
            100 -> {
                showLoading()
            }
            101, 105 -> {
                dismissLoading()
            }
            107 -> {
                hideLoading()
            }
            109 -> {
                dismissLoading()
            }
            111 -> {
                // A showLoading or hideLoading within these 500 ms removes this message, which
                // keeps the view up.
                d_3?.sendEmptyMessageDelayed(MSG_LOADING_FAKE_COMPLETE, 500L)
            }
            113, 116 -> {
                dismissLoading()
            }
        }
        return super.a(event)
    }

    /**
     * Schedules a detect message only for offline entities, and only on the first call (count 0)
     * unless called from the fake-complete path; isImmediate skips any delay.
     */
    private fun tryShowLoading(
        isImmediate: Boolean = false,
        isFromFakeLoading: Boolean = false
    ) {
        if (PatchProxy.proxy(
            arrayOf(isImmediate, isFromFakeLoading),
            this,
            changeQuickRedirect,
            false,
            21731
        ).isSupported
        ) {
            return
        }
        if (T().isOffline && (isFromFakeLoading || loadCount.get() == 0)) {
            loadCount.incrementAndGet()
            val detectMsg = Message.obtain(d_3, DETACT_OFFLINE_VIDEO_ENGINE_KEY, isFromFakeLoading)
            // Drops any queued detect message first, so at most one is pending at a time.
            d_3.removeMessages(DETACT_OFFLINE_VIDEO_ENGINE_KEY)
            if (isImmediate) {
                d_3.sendMessage(detectMsg)
            } else {
                val delay = VideoLessonConfig.detectTaskDelayMillis
                // Remaining play time minus a 2000 ms margin. Duration 60000 and start 10000 give
                // 48000, so a configured delay of 5000 is used; duration 6000 from 0 gives 4000,
                // which caps a 5000 delay at 4000.
                val videoDuration = (T()?.let { it.videoDuration } ?: 0L) - ((T() as? com.ss.android.videoshop.entity.b_2)?.startPosition ?: 0L) - 2000
                if (videoDuration > 0) {
                    d_3.sendMessageDelayed(
                        detectMsg,
                        if (delay > videoDuration) videoDuration else delay.toLong()
                    )
                } else {
                    // When 2000 ms or less remain, the detect message is sent without delay.
                    d_3.sendMessage(detectMsg)
                }
            }
        }
    }

    /**
     * Creates LoadingLayout with S() as its context on the first call only and adds it via a(view,
     * R(), params) filling the parent on both axes; later calls reuse it.
     */
    override fun a(list: List<Int>?, player: o?) {
        if (PatchProxy.proxy(arrayOf(list, player), this, changeQuickRedirect, false, 21730).isSupported) {
            return
        }
        super.a(list, player)
        if (loadingView == null) {
            loadingView = LoadingLayout(S())
            a(loadingView as View, R(), RelativeLayout.LayoutParams(-1, -1))
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * handleMsg and removeMessages key on these what values, so the two must differ.
         */
        private const val MSG_LOADING_FAKE_COMPLETE = 2001
        private const val DETACT_OFFLINE_VIDEO_ENGINE_KEY = 10002
    }
}
