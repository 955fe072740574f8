/*
 * Abstracts a real-time audio and video engine behind one interface; engine events go to the
 * handler given to createEngine. Its methods cover joining and leaving rooms, binding local and
 * remote TextureViews, subscribing to streams, and tuning capture, encoding, audio and fallback
 * settings. Many return an Int status whose values the implementation defines.
 */
package com.edu.classroom.compat

import android.content.Context
import android.view.TextureView
import com.edu.classroom.compat.bytertc.ByteDataStore
import com.edu.classroom.compat.bytertc.CaptureConfig
import com.edu.classroom.compat.bytertc.ClassroomGlobalApiState
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.compat.bytertc.ClassroomOnerResolutionStrategy
import com.edu.classroom.compat.bytertc.ClientRoleOptions
import com.edu.classroom.compat.bytertc.SagitVideoCanvas

/**
 * OnerSdkProxyHolder finds implementations with java.util.ServiceLoader, so each one needs a
 * public no-argument constructor and a provider entry under META-INF/services.
 */
interface IOnerSDKProxy {
    fun setNoiseSuppression(enable: Boolean): Int
    fun setConfigProfile(option: CaptureConfig)
    fun setMirrorMode(mirrorStatus: ClassroomOnerDefines.MirrorMode): Int
    fun bindRemoteView(uid: String, renderInfoKey: String, view: TextureView)
    fun setMediaOptions(reportMode: Boolean, liveMode: Boolean, microMode: Boolean, cpuAdaptMode: Boolean)
    fun sendCustomMessage(type: String, uid: String, message: String)
    fun unbindMirrorLocalVideoRenderView(viewKey: String, renderInfoKey: String, mirror: Boolean): Int
    fun bindLocalView(viewKey: String, renderInfoKey: String, view: TextureView)
    /**
     * Returns Any?; OnerSdkProxyHolder ignores the result and calls setDeviceId with the same did
     * just before this.
     */
    fun createEngine(
        applicationContext: Context,
        appId: String?,
        engineHandler: IClassroomOnerEngineHandler?,
        mode: ClassroomOnerDefines.EnvironmentMode,
        did: String,
        apiState: ClassroomGlobalApiState?
    ): Any?
    fun bindLocalScreenView(config: SagitVideoCanvas): Int
    fun setSpeakerphone(enable: Boolean): Int
    fun setScreenSharing(status: Boolean)
    fun setRemoteTrackMute(render: String, mute: Boolean): Int
    fun setTransportMode(fsmlink: Int)
    fun setRemoteAudioMute(uid: String, mute: Boolean): Int
    fun subscribeStream(roomId: String, uid: String, audioOnly: Boolean) : Int
    fun joinRoom(roomId: String): Int
    val sDKVersion: String
    fun setLocalVideoEnable(enabled: Boolean)
    fun setLocalAudioEnable(enabled: Boolean): Int
    fun setRuntimeRemoteVideoMute(b: Boolean)
    fun setMicStatus(b: Boolean): Int
    fun setVideoEnable(enable: Boolean)
    /**
     * This method takes one fps, setVideoConfig takes a min and max fps, and setVideoEncoderConfig
     * adds a bitrate and an optional resolution strategy.
     */
    fun setVideoProfile(fps: Int, width: Int, height: Int)
    fun setVideoConfig(minFps: Int, maxFps: Int, width: Int, height: Int)
    fun setAudioScenario(scenario: ClassroomOnerDefines.AudioScenarioType?)
    /**
     * OnerSdkProxyHolder.reset calls this and then drops its reference to the instance.
     */
    fun destroy()
    fun startPreview()
    fun setPublishFallbackOption(defaultFallbackOption: ClassroomOnerDefines.OnerPublishFallbackOptions): Int
    fun setClientRole(roomId: String?, role: ClassroomOnerDefines.ClientRole): Int
    fun leaveRoom(roomId: String)
    fun setRemoteVideoStreamType(uid: String, info: Int)
    val connectionState: Int
    fun setCameraId(cameraId: String)

    fun setRTCOptions(roomId: String, dataStore: ByteDataStore?): Int
    fun setRemoteUserPriority(uid: String, priority: ClassroomOnerDefines.OnerRemoteUserPriority?): Int
    fun setSubscribeFallbackOption(lowH: ClassroomOnerDefines.OnerSubscribeFallbackOptions): Int

    fun setAutoPublish(publish: Boolean)
    /**
     * renderInfoKey may be null here, unlike in bindRemoteView.
     */
    fun getRemoteStreamState(renderInfoKey: String?): Int
    val engineInfo: ClientRoleOptions?
    fun setDeviceId(devId: String): Int
    fun setVideoDimensions(width: Int, height: Int): Int
    fun setSeiTimestamp(mTimestamp: Long)
    fun setVideoEncoderConfig(
        fps: Int,
        width: Int,
        height: Int,
        bitrate: Int,
        anyResolution: ClassroomOnerResolutionStrategy?
    ): Int

    fun stopPreview()
}
