/*
 * Turns home-feed video player callbacks into HomeLogUtils events: pause, mute, unmute,
 * progress-bar click, play finish and play. It acts only on players whose play entity has bizType
 * "ep_home_video". The seek-position callback stores the seek direction in isForward, which the
 * seekComplete callback reads to label the progress-bar click. On play start, players whose d() is
 * below 400 get one event code sent to their SimpleMediaView at once and another a second later
 * through a main-looper WeakHandler.
 */
package com.bytedance.ep.m_home.common.video

import android.os.Looper
import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.home.log.HomeLogUtils
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.uikit.base.toJson
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.a.d
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.model.VideoInfo
import com.ss.ttvideoengine.utils.Error
import org.json.JSONObject

class FeedVideoPlaybackListener : h.a_2() {

    /**
     * Bound to the main looper, so the delayed dispatch posted from c runs on the main thread.
     */
    private val handler = WeakHandler(Looper.getMainLooper()) { msg ->
        handleMessage(msg)
    }

    /**
     * 是否是快进+
     */
    private var isForward = true

    /**
     * Always returns false, after any logging. Code 208 logs a pause only when b() is true. Code
     * 218 logs mute for true, unmute for false, and nothing for null. Other codes, or a null
     * event, log nothing.
     */
    override fun a(player: o?, config: b_2?, event: d?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(player, config, event), this, changeQuickRedirect, false, 12163)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (!isHomeVideo(player)) {
            return false
        }
        when (event?.a()) {
            208 -> {
                if (event?.b() == true) {
                    val videoExtra = if (config == null) null else config.videoLoggerExtra
                    val extraJson = videoExtra?.toJson() ?: JSONObject()
                    HomeLogUtils.logCellVideoPlayPause(
                        params = extraJson
                    )
                }
            }

            218 -> {
                if (event?.b() == true) {
                    val videoExtra = if (config == null) null else config.videoLoggerExtra
                    val extraJson = videoExtra?.toJson() ?: JSONObject()
                    HomeLogUtils.logCellVideoMute(
                        params = extraJson
                    )
                } else if (event?.b() == false) {
                    val videoExtra = if (config == null) null else config.videoLoggerExtra
                    val extraJson = videoExtra?.toJson() ?: JSONObject()
                    HomeLogUtils.logCellVideoUnmute(
                        params = extraJson
                    )
                }
            }

        }
        return false
    }

    /**
     * Labels the click "forward" or "backward" from isForward, which starts true and otherwise
     * holds whatever the last a(v, event, position) call stored.
     */
    override fun a(player: o?, config: b_2?, seekComplete: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(player, config, if (seekComplete) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 12159).isSupported) {
            return
        }
        if (!isHomeVideo(player)) {
            return
        }
        val videoExtra = if (config == null) null else config.videoLoggerExtra
        val progressType = if (isForward) "forward" else "backward"
        val extraJson = videoExtra?.toJson() ?: JSONObject()
        HomeLogUtils.logCellProgressBarClick(
                actionType = progressType,
                params = extraJson
        )
    }

    private fun handleMessage(msg: Message) {
    }

    private fun isHomeVideo(listener: o?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 12160)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A null listener, a view that is not a SimpleMediaView, or an entity that is not a b_2
        // each give a null owner and therefore false.
        var owner: String? = if (listener == null) null else ((listener.u() as? SimpleMediaView)?.playEntity as? b_2)?.bizType
        return owner == "ep_home_video"
    }

    fun a(videoInfo: VideoInfo?) {

    }

    override fun a(v: o?, event: b_2?) {

    }

    fun b(v: o?, event: b_2?) {

    }

    fun a(v: o?, event: b_2?, duration: Int) {

    }

    fun a(v: o?, event: b_2?, code: Int, extra: Int) {

    }

    fun a(v: o?, event: b_2?, context: VideoContext?, enabled: Boolean, state: Int, animated: Boolean, force: Boolean) {

    }

    fun a(v: o?, event: b_2?, enabled: Boolean, state: Int, animated: Boolean): Boolean {
        return false
    }

    fun c(v: o?, event: b_2?, enabled: Boolean) {

    }

    fun g(v: o?, event: b_2?) {

    }

    fun f(v: o?, event: b_2?) {

    }

    override fun d(v: o?, event: b_2?) {

    }

    /**
     * Logs play finish with the event's logger extra, or with an empty JSONObject when the event
     * or its extra is null.
     */
    override fun e(v: o?, event: b_2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v, event), this, changeQuickRedirect, false, 12164).isSupported) {
            return
        }
        if (!isHomeVideo(v)) {
            return
        }
        val videoExtra = if (event == null) null else event.videoLoggerExtra
        val extraJson = videoExtra?.toJson() ?: JSONObject()
        HomeLogUtils.logCellVideoPlayFinish(
                params = extraJson
        )
    }

    fun a(v: o?, event: b_2?, resolution: Resolution?, quality: Int) {

    }

    fun h(v: o?, event: b_2?) {

    }

    fun i(v: o?, event: b_2?) {

    }

    fun a(v: o?, event: b_2?, previousResolution: Resolution?, msg: Boolean) {

    }

    override fun b(v: o?, event: b_2?, errorType: Int) {

    }

    fun b(v: o?, event: b_2?, code: Int, extra: Int) {

    }

    fun a(v: o?, event: b_2?, error: Error?) {

    }

    override fun c(v: o?, event: b_2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v, event), this, changeQuickRedirect, false, 12162).isSupported) {
            return
        }
        if (!isHomeVideo(v)) {
            return
        }
        // Example: d() = 250 sends c_2(7003) now, schedules c_2(7002) 1000 ms later and logs play.
        // d() = 400 sends only c_2(7002) at once, without logging. A null player sends nothing.
        if (v != null && v.d() < 400) {
            (v.u() as? SimpleMediaView)?.a(c_2(7003))

            // Each qualifying call posts its own delayed dispatch, so two calls within one second
            // lead to two c_2(7002) events.
            handler.postDelayed({ dispatchPlaybackEvent(v) }, 1000L)
            val videoExtra = if (event == null) null else event.videoLoggerExtra
            val extraJson = videoExtra?.toJson() ?: JSONObject()
            HomeLogUtils.logCellVideoPlay(
                    params = extraJson
            )
        } else {
            (v?.u() as? SimpleMediaView)?.a(c_2(7002))
        }
    }

    /**
     * Sends c_2(7002) to the player's view when it is a SimpleMediaView; the PatchProxy check here
     * passes no receiver.
     */
    private fun dispatchPlaybackEvent(player: o) {
        if (PatchProxy.proxy(arrayOf<Any?>(player), null, changeQuickRedirect, true, 12161).isSupported) {
            return
        }
        (player.u() as? SimpleMediaView)?.a(c_2(7002))
    }

    fun d(v: o?, event: b_2?, duration: Int) {

    }

    fun e(v: o?, event: b_2?, duration: Int) {

    }

    fun g(v: o?, event: b_2?, totalDuration: Int) {

    }

    fun f(v: o?, event: b_2?, duration: Int) {

    }

    fun c(v: o?, event: b_2?, duration: Int) {

    }

    override fun a(v: o?, event: b_2?, method: String?, isPlay: Boolean, preLoadTime: Boolean) {

    }

    override fun m(v: o?, event: b_2?) {

    }

    fun j(v: o?, event: b_2?) {

    }

    fun k(v: o?, event: b_2?) {

    }

    override fun l(v: o?, event: b_2?) {

    }

    fun a(v: o?, event: b_2?, infos: VideoEngineInfos?) {

    }

    fun n(v: o?, event: b_2?) {

    }

    fun b(v: o?, event: b_2?, prePlay: Boolean) {

    }

    fun a(player: o?, event: b_2?, prepare: Boolean, start: Int, stop: Boolean, seekStart: Boolean) {

    }

    fun b(v: o?, event: b_2?, position: Long) {

    }

    /**
     * Sets isForward to whether position exceeds the player's d() value; a null player returns
     * before changing it.
     */
    override fun a(v: o?, event: b_2?, position: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(v, event, position), this, changeQuickRedirect, false, 12165).isSupported) {
            return
        }
        if (!isHomeVideo(v)) {
            return
        }
        val duration = v?.d() ?: return
        isForward = position > duration
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
