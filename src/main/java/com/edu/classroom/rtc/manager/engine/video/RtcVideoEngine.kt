/*
 * Adapts the shared RTC base engine for video rooms. Construction fixes the SDK params, and
 * joinRoom turns an integer flag word into stream, view, publishing, mute and logging calls.
 * Audio, video and remote-stream events are passed on to an optional helper listener. Preview
 * start and stop only report to the API logger, and release runs the base release before stopping
 * the helper.
 */
package com.edu.classroom.rtc.manager.engine.video

import android.content.Context
import android.view.TextureView
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.engine.EngineListener
import com.edu.classroom.rtc.api.RtcApiLogger
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.rtc.manager.engine.BaseRtcEngine
import com.edu.classroom.rtc.manager.engine.RtcEngineCallbacks

internal class RtcVideoEngine(
    context: Context,
    roomId: String,
    rtcAppId: String,
    bid: String,
    mOnerEngineCallBack: RtcEngineCallbacks,
    subscribeFallback: Boolean) : BaseRtcEngine(context, roomId, bid, null, rtcAppId, mOnerEngineCallBack, subscribeFallback) {

    /**
     * Read once at construction from the global config. Every use is null-safe, so a null value
     * just turns helper notifications off.
     */
    private var helper: EngineListener? = ClassroomConfig2.instance.businessConfig.appProperty.moduleConfigs

    init {
        //app是否支持接收默认streamId
        val fallbackStreamId = ClassroomConfig2.instance.businessConfig.appProperty.qualityConfig?.isReady == true
        // The second flag is true only when a quality config exists and reports ready; a null
        // quality config counts as false.
        sdkProxy.setRtcParams(true, fallbackStreamId, true, true)
    }

    override fun startPreview() {
        RtcApiLogger.reportStartLocalPreview()
    }

    override fun stopPreview() {
        RtcApiLogger.reportStopLocalPreview()
    }

    override fun release() {
        super.release()
        helper?.onStop()
    }

    override fun createLocalView(): TextureView {
        val view = TextureView(context)
        engineCallback.setLocalVideoView(currentRoomId, view, 0)
        return view
    }

    override fun setMuted(muted: Boolean) {
        super.setMuted(muted)
    }

    override fun onVideoStateChanged(videoOn: Boolean) {
        setSdkMuted(videoOn)
    }

    /**
     * The flag is not read here: any call, including the one from onVideoStateChanged, just pauses
     * the helper.
     */
    override fun setSdkMuted(sdkMuted: Boolean) {
        helper?.onPause()
    }

    override fun onLocalAudioChanged(audioOn: Boolean) {
        super.onLocalAudioChanged(audioOn)
        if (audioOn) {
            helper?.onStop()
        } else {
            helper?.onStart()
        }
    }

    override fun onRemoteStreamAdded(anchorId: String, hasVideo: Boolean) {
        super.onRemoteStreamAdded(anchorId, hasVideo)
        helper?.onStop()
    }

    /**
     * videoOn is a bit set: 2 marks video muted and 1 marks audio on. For videoOn = 3, the
     * registry is reset, setMuted(false) runs and startPublish gets (false, false). For videoOn =
     * 1, nothing is reset and startPublish gets (true, false). audioOn only decides whether a
     * broadcaster stream entry is created. Always returns true.
     */
    override fun joinRoom(roomId: String, videoOn: Int, audioOn: Boolean): Boolean {
        streamRegistry.setFlags(videoOn)
        if (audioOn) {
            getOrCreateRemoteStream(roomId, role = ClientRole.CLIENT_ROLE_BROADCASTER)
        }
        val view = TextureView(context)
        engineCallback.setLocalVideoView(roomId, view, 0)
        setPublishing(true)
        setPublishStartTime(0)
        setPlayStartTime(0)
        val videoMuted = (videoOn and 2 == 2).also {
            if (it) {
                streamRegistry.reset()
            }
        }
        // Local audio is reported as on exactly when bit 1 of the flags is set, so audio state
        // here follows the audio flag.
        onLocalAudioChanged(videoOn and 1 == 1)
        val audioMuted = (videoOn and 1 != 1)
        setMuted(audioMuted)

        RtcApiLogger.startPublish(!videoMuted, audioMuted)
        setCurrentPublishRoomId(roomId)
        return true
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

}
