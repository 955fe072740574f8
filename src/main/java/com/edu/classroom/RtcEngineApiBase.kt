/*
 * Maps the IOnerSDKProxy calls onto an RTCEngine that subclasses supply through getRtcEngine().
 * Most overrides fetch the engine, forward to one RTCEngine call, and silently skip that call when
 * the engine is null; int-returning ones then usually yield -1. Several overrides only write a log
 * line, and the log text often differs from the method's name. Capture and auto-subscribe flags
 * live in one shared ClientRoleOptions, exposed through engineInfo and getMediaState(). Calling
 * setAutoPublish and setNoiseSuppression updates those flags, so later calls with the same
 * argument become no-ops.
 */
package com.edu.classroom

import android.util.Log
import android.view.TextureView
import com.edu.classroom.compat.IOnerSDKProxy
import com.edu.classroom.compat.bytertc.ByteDataStore
import com.edu.classroom.compat.bytertc.CaptureConfig
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.compat.bytertc.ClassroomOnerResolutionStrategy
import com.edu.classroom.compat.bytertc.ClientRoleOptions
import com.edu.classroom.compat.bytertc.SagitVideoCanvas
import com.ss.bytertc.engine.RTCEngine
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.SubscribeVideoConfig
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.VideoCanvas
import com.ss.bytertc.engine.VideoStreamDescription
import com.ss.bytertc.engine.data.AudioPlaybackDevice
import com.ss.bytertc.engine.data.CameraId
import com.ss.bytertc.engine.data.StreamIndex
import com.ss.bytertc.engine.data.VideoSourceType

/**
 * The proxy method names do not predict the engine call made; read each body to see which
 * RTCEngine feature it drives.
 */
abstract class RtcEngineApiBase : IOnerSDKProxy {
    /**
     * Returns the same mutable instance as engineInfo, so callers see every flag change made by
     * the setters below.
     */
    protected fun getMediaState(): ClientRoleOptions = mediaState
    private val mediaState: ClientRoleOptions = ClientRoleOptions()
    /**
     * Called anew in every method rather than cached, so a subclass may return a different engine,
     * or null, between calls.
     */
    abstract fun getRtcEngine(): RTCEngine?
    override fun setVideoConfig(width: Int, height: Int, frameRate: Int, bitrate: Int) {
        // Only logs; no encoder or stream setting reaches the engine.
        Log.d("RTCEngineApi",
            "setVideoLowStreamResolution width: $width height: $height frameRate: $frameRate bitrate: $bitrate")
    }

    override fun setVideoProfile(width: Int, height: Int, frameRate: Int) {
        Log.d("RTCEngineApi", "startPreview width: $width height: $height frameRate: $frameRate")
    }

    /**
     * The single CaptureConfig becomes a one-element list, because setVideoEncoderConfig takes a
     * list of stream descriptions. The log line runs even when no engine exists.
     */
    override fun setConfigProfile(description: CaptureConfig) {
        getRtcEngine()?.also {
            it.setVideoEncoderConfig(arrayListOf<VideoStreamDescription>().apply {
                add(description.toVideoStreamDescription())
            })
        }
        Log.d("RTCEngineApi", "setVideoEncoderConfig")
    }

    /**
     * The local camera view always uses render mode 1 on the main stream index, and isScreen is
     * fixed to false.
     */
    override fun bindLocalView(roomId: String, userId: String, textureView: TextureView) {
        val canvas = VideoCanvas().apply {
            this.renderView = textureView
            this.uid = userId
            this.isScreen = false
            this.renderMode = 1
            this.roomId = roomId
        }
        getRtcEngine()?.also {
            it.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, canvas)
        }
        Log.d("RTCEngineApi", "setLocalVideoCanvas")
    }

    /**
     * Binds to the screen stream index instead of the main one; returns the engine's result, or -1
     * without an engine.
     */
    override fun bindLocalScreenView(config: SagitVideoCanvas): Int {
        Log.d("RTCEngineApi", "setLocalScreenCanvas")
        return getRtcEngine()?.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_SCREEN, config.toVideoCanvas()) ?: -1
    }

    override fun bindRemoteView(roomId: String, userId: String, textureView: TextureView) {
        val canvas = VideoCanvas().apply {
            this.renderView = textureView
            // screen-share streams are rendered with a different mode than camera streams
            this.renderMode = if (!userId.contains("screen")) {
                1
            } else {
                2
            }
            this.uid = userId
            this.roomId = roomId
        }
        getRtcEngine()?.also {
            it.setRemoteVideoCanvas(userId, StreamIndex.STREAM_INDEX_MAIN, canvas)
        }
        Log.d("RTCEngineApi", "setRemoteVideoCanvas $userId")
    }

    /**
     * Subscribes to both audio and video of the main stream, with i passed as the first
     * SubscribeVideoConfig value and a fixed low remote-user priority.
     */
    override fun setRemoteVideoStreamType(uid: String, i: Int) {
        Log.d("RTCEngineApi", "subscribeStream $uid $i")
        getRtcEngine()?.also {
            it.subscribeUserStream(uid,
                StreamIndex.STREAM_INDEX_MAIN,
                RTCEngine.SubscribeMediaType.RTC_SUBSCRIBE_MEDIA_TYPE_AUDIO_AND_VIDEO,
                SubscribeVideoConfig(i, RTCEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_LOW.value()))
        }
    }

    /**
     * Switches the camera, with true for front and false for back. Without an engine it returns 0,
     * not -1 as most other methods do.
     */
    override fun setLocalAudioEnable(z: Boolean): Int {
        Log.d("RTCEngineApi", "switchCamera: " + z)
        return getRtcEngine()?.switchCamera(
            if (z) CameraId.CAMERA_ID_FRONT else CameraId.CAMERA_ID_BACK
        ) ?: 0
    }

    override fun setAudioScenario(type: ClassroomOnerDefines.AudioScenarioType?) {
        getRtcEngine()?.also {
            it.setAudioScenario(type.toAudioScenarioType())
        }
        Log.d("RTCEngineApi", "setAudioScenario")
    }

    /**
     * All four flags are ignored; every call just selects the external video source.
     */
    override fun setMediaOptions(
        publishScreenTrack: Boolean,
        publishScreenCaptureAudio: Boolean,
        publishScreenCaptureVideo: Boolean,
        publishCustomVideoTrack: Boolean,
    ) {
        Log.d("RTCEngineApi", "setExternalVideoSource")
        getRtcEngine()?.also {
            it.setVideoSourceType(VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL)
        }
    }

    /**
     * A null priority is forwarded as null rather than mapped.
     */
    override fun setRemoteUserPriority(
        uid: String,
        priority: ClassroomOnerDefines.OnerRemoteUserPriority?,
    ): Int {
        Log.d("RTCEngineApi", "setRemoteUserPriority")
        return getRtcEngine()?.setRemoteUserPriority(uid,
            priority?.toRemoteUserPriority()) ?: -1
    }

    /**
     * Reading this property has side effects: each read resets the audio profile to default and
     * the scenario to high-quality communication. It then returns 0 whether or not an engine
     * exists.
     */
    override val connectionState: Int
        get() {
            getRtcEngine()?.setAudioProfile(RTCEngine.AudioProfileType.AUDIO_PROFILE_DEFAULT)
            getRtcEngine()?.setAudioScenario(RTCEngine.AudioScenarioType.AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION)
            Log.d("RTCEngineApi", "setAudioProfileAndScenario")
            return 0
        }

    /**
     * Only logs; preview is never started or stopped on the engine.
     */
    override fun startPreview() {
        Log.d("RTCEngineApi", "stopVideoEffectHandDetect")
    }

    override fun stopPreview() {
        Log.d("RTCEngineApi", "startPreview")
    }

    override val engineInfo: ClientRoleOptions
        get() = mediaState

    /**
     * Joins a room in live-broadcasting profile with an empty extra-info string. The three
     * booleans are fixed to true and are not taken from mediaState.
     */
    override fun sendCustomMessage(token: String, roomId: String, userID: String) {
        getRtcEngine()?.joinRoom(token,
            roomId,
            UserInfo(userID, ""),
            RTCRoomConfig(RTCEngine.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING,
                true,
                true,
                true))
        Log.d("RTCEngineApi", "joinRoom")
    }

    /**
     * Static SDK call, so it works before any engine exists.
     */
    override val sDKVersion: String
        get() {
            Log.d("RTCEngineApi", "getSdkVersion")
            return RTCEngine.getSdkVersion()
        }

    override fun setTransportMode(i: Int) {
        Log.d("RTCEngineApi", "startVideoEffectHandDetect")
    }

    override fun setSeiTimestamp(l: Long) {
        Log.d("RTCEngineApi", "initVideoEffectWithHandle")
    }

    /**
     * Static call that returns the SDK's own result and needs no engine instance.
     */
    override fun setDeviceId(deviceId: String): Int {
        Log.d("RTCEngineApi", "setDeviceId")
        return RTCEngine.setDeviceId(deviceId)
    }

    /**
     * Passes the string, null included, straight to the static setParameters and returns its
     * result.
     */
    override fun getRemoteStreamState(str: String?): Int {
        Log.d("RTCEngineApi", "setParameters")
        return RTCEngine.setParameters(str)
    }

    override fun setPublishFallbackOption(option: ClassroomOnerDefines.OnerPublishFallbackOptions): Int {
        Log.d("RTCEngineApi", "setLocalPublishFallbackOption")
        return getRtcEngine()?.setPublishFallbackOption(option.toPublishFallbackOption()) ?: -1
    }

    /**
     * Toggles the video effect pipeline on the engine.
     */
    override fun setLocalVideoEnable(z: Boolean) {
        Log.d("RTCEngineApi", "setAudioScenario")
        getRtcEngine()?.enableVideoEffect(z)
    }

    override fun setRuntimeRemoteVideoMute(enable: Boolean) {
        Log.d("RTCEngineApi", "enableSendDualStream enable: " + enable)
    }

    override fun setScreenSharing(enable: Boolean) {
        Log.d("RTCEngineApi", "enableRecvDualStream enable: " + enable)
    }

    /**
     * Sends the string to the static setParameters; the result is discarded.
     */
    override fun setCameraId(str: String) {
        Log.d("RTCEngineApi", "setLogFile path: $str")
        RTCEngine.setParameters(str)
    }

    /**
     * Only sets both auto-subscribe flags to z and always returns 0; the engine is not called.
     */
    override fun setSpeakerphone(z: Boolean): Int {
        Log.d("RTCEngineApi", "muteLocalVideoStream muted ：" + z)
        return 0.also {
            if (z) {
                mediaState.autoSubscribeAudio = true
                mediaState.autoSubscribeVideo = true
            } else {
                mediaState.autoSubscribeAudio = false
                mediaState.autoSubscribeVideo = false
            }
        }
    }

    /**
     * true routes playback to the speakerphone and false to the earpiece. The return value is 0
     * whether or not the engine accepted it.
     */
    override fun setMicStatus(z: Boolean): Int {
        Log.d("RTCEngineApi", "setDefaultAudioRouteToSpeakerphone defaultToSpeaker: $z")
        getRtcEngine()?.setAudioPlaybackDevice(
            if (z) AudioPlaybackDevice.AUDIO_PLAYBACK_DEVICE_SPEAKERPHONE
            else AudioPlaybackDevice.AUDIO_PLAYBACK_DEVICE_EARPIECE
        )
        return 0
    }

    /**
     * Changes only the audio auto-subscribe flag; video is left as it was.
     */
    override fun setVideoEnable(z: Boolean) {
        Log.d("RTCEngineApi", "muteLocalAudioStream : " + z)
        if (z) {
            mediaState.autoSubscribeAudio = true
        } else {
            mediaState.autoSubscribeAudio = false
        }
    }

    /**
     * muteAudio acts as a "capture running" flag that is true after starting. Calling this with
     * true twice starts capture only once, and false stops it only if it was started. The flag
     * flips even when no engine exists.
     */
    override fun setAutoPublish(z: Boolean) {
        if (z) {
            if (!mediaState.muteAudio) {
                Log.d("RTCEngineApi", "enableLocalAudio ：" + z)
                getRtcEngine()?.startAudioCapture()
                mediaState.muteAudio = true
            }
        } else if (mediaState.muteAudio) {
            Log.d("RTCEngineApi", "enableLocalAudio ：" + z)
            getRtcEngine()?.stopAudioCapture()
            mediaState.muteAudio = false
        }
    }

    /**
     * Same guarded start/stop pattern as setAutoPublish, applied to video capture with muteVideo.
     * The method always returns 0.
     */
    override fun setNoiseSuppression(enable: Boolean): Int {
        Log.d("RTCEngineApi", "enableLocalVideo " + enable)
        return 0.also {
            if (enable) {
                if (!mediaState.muteVideo) {
                    getRtcEngine()?.startVideoCapture()
                    mediaState.muteVideo = true
                }
            } else if (mediaState.muteVideo) {
                getRtcEngine()?.stopVideoCapture()
                mediaState.muteVideo = false
            }
        }
    }

    /**
     * Returns the engine's result, or -1 when no engine exists.
     */
    override fun setMirrorMode(mirrorMode: ClassroomOnerDefines.MirrorMode): Int {
        Log.d("RTCEngineApi", "setLocalVideoMirrorMode mode ：$mirrorMode")
        return getRtcEngine()?.setLocalVideoMirrorType(mirrorMode.toMirrorType()) ?: -1
    }

    /**
     * Returns the engine's result, or -1 when no engine exists.
     */
    override fun setSubscribeFallbackOption(option: ClassroomOnerDefines.OnerSubscribeFallbackOptions): Int {
        Log.d("RTCEngineApi", "setRemoteSubscribeFallbackOption")
        return getRtcEngine()?.setRemoteSubscribeFallbackOption(option.toSubscribeFallbackOptions()) ?: -1
    }

    /**
     * roomId is unused. A null store makes the safe call yield null, so a null observer is
     * registered.
     */
    override fun setRTCOptions(roomId: String, byDateStore: ByteDataStore?): Int {
        getRtcEngine()?.registerMetadataObserver(byDateStore?.toMetadataObserver())
        return 0
    }

    /**
     * Sets the business id and returns the engine result, or -1.
     */
    override fun joinRoom(bid: String): Int {
        Log.d("RTCEngineApi", "setBusinessId")
        return getRtcEngine()?.setBusinessId(bid) ?: -1
    }

    /**
     * smooth is ignored; interval goes to the volume indication interval and 0 is returned in
     * every case.
     */
    override fun setVideoDimensions(interval: Int, smooth: Int): Int {
        Log.d("RTCEngineApi", "enableAudioVolumeIndication interval ： $interval")
        return 0.also {
            getRtcEngine()?.setAudioVolumeIndicationInterval(interval)
        }
    }

    /**
     * Builds one stream description from the four numbers plus a fixed 0 as its fifth argument,
     * and passes it as the only element in a list. encodePreference stays null when strategy is
     * null. Returns the engine result, or -1 without an engine.
     */
    override fun setVideoEncoderConfig(
        width: Int,
        height: Int,
        frameRate: Int,
        bitrate: Int,
        strategy: ClassroomOnerResolutionStrategy?,
    ): Int {
        Log.d("RTCEngineApi",
            "setVideoResolution width: $width height: $height frameRate: $frameRate bitrate: $bitrate")
        val engine = getRtcEngine()
        return if (engine != null) {
            engine.setVideoEncoderConfig(arrayListOf<VideoStreamDescription>().apply {
                add(
                    VideoStreamDescription(
                        width,
                        height,
                        frameRate,
                        bitrate,
                        0).apply {
                        this.encodePreference = strategy?.let {
                            it.toEncoderPreference()
                        }
                    }
                )
            })
        } else {
            -1
        }
    }
}
