/*
 * Rooms are named by string ids, and the engine reports back through the RtcCallback given to
 * setRtcCallback, the RtcApi.StateCallback given to setStateListener and the RoomHandler given to
 * setListener; the first two take null. Joining, starting to publish and choosing a remote stream
 * group answer with a Boolean.
 */
package com.edu.classroom.rtc.api.engine

import android.view.TextureView
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.compat.bytertc.ClientRoleOptions
import com.edu.classroom.compat.bytertc.ClientRoleSettings
import com.edu.classroom.rtc.api.ClassroomOnerStrategy
import com.edu.classroom.rtc.api.RoomHandler
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.rtc.api.RtcCallback
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.rtc.api.entity.ClientRole

/**
 * A classroom RTC engine as the RTC manager drives it: the rooms it joins, what it publishes and
 * pulls, and the local devices.
 */
interface RtcEngineApi {
    /**
     * The room the engine is in and the room it publishes to are read separately, and either may
     * be null.
     */
    fun getCurrentRoomId(): String?
    fun getCurrentPublishRoomId(): String?
    fun isEngineStarted(): Boolean
    fun getRemoteStreamFor(roomId: String?): Map<String, UserStream>
    fun setRemoteVideoEnabled(enabled: Boolean)
    fun setRtcCallback(callback: RtcCallback?)
    fun setStateListener(listener: RtcApi.StateCallback?)
    /**
     * Only the room id is required to join; token, extra info and user id may each be null.
     */
    fun joinRoom(roomId: String, token: String?, extraInfo: String?, userId: String?): Boolean
    fun release()
    /**
     * Starting to publish needs a room id, while stopping accepts null; both carry the needPublish
     * flag.
     */
    fun startPublish(roomId: String, mode: Int, needPublish: Boolean): Boolean
    fun stopPublish(roomId: String?, needPublish: Boolean)
    /**
     * The camera stream's size, frame rate and bitrate, plus what to keep when the network falls
     * short; the screen stream's setter has no such strategy.
     */
    fun setVideoEncoderConfig(w: Int, h: Int, fps: Int, bitrate: Int, strategy: ClassroomOnerStrategy?)
    fun setListener(listener: RoomHandler)
    fun muteRemoteStreamPair(roomId: String?, uid: String?, mute: Boolean)
    fun enableAudioVolumeIndication(interval: Int, smooth: Int)
    fun enableSendDualStream(enabled: Boolean)
    fun enableReceiveDualStream(enabled: Boolean)
    fun setRemoteStreamGroup(roomId: String?, uid: String?, streamType: Int): Boolean
    fun setScreenVideoEncoderConfig(width: Int, height: Int, frameRate: Int, bitrate: Int)
    fun setPullFallback(mode: Int)
    fun setClientRole(roomId: String?, role: ClientRole?)
    fun setUserPriority(uid: String, priority: ClassroomOnerDefines.OnerRemoteUserPriority)
    fun isNetworkReady(): Boolean
    fun getLocalStats(): ClientRoleOptions?
    fun stopPreviewAll()
    fun startPreviewAll()
    fun getSdkVersionString(): String?
    fun stopEngineStart()
    fun createPreviewView(): TextureView
    fun startPreview()
    fun releaseAll()
    fun startEngine()
    fun setCameraPreferences(value: Boolean)
    fun enableLocalAudio(enabled: Boolean)
    fun createRemoteStreamGroup(roomId: String): ClientRoleSettings
    fun setVideoEffect(value: Int)
    fun setPublishFallback(mode: Int)
    fun muteLocalVideo(mute: Boolean)
    fun muteLocalAudio(mute: Boolean)
    fun setRemoteAudioPull(roomId: String?, mute: Boolean)
    fun setRemoteVideoPull(roomId: String?, mute: Boolean)
    fun subscribeRemoteStream(roomId: String?, uid: String?, mute: Boolean)
}
