/*
 * Declares the operations that an engine callback object must provide: starting, stopping, pausing
 * and muting streams, binding TextureViews to local and remote video, toggling local capture, and
 * pushing sizes, profiles, bitrate ranges and stats objects. No behavior is defined here, so each
 * implementer decides how a null roomId, uid or view is handled. MetadataRtcEngine takes one in
 * its constructor and throws if it is null.
 */
package com.edu.classroom.rtc.manager.engine

import android.view.TextureView
import com.edu.classroom.compat.IClassroomOnerEngineHandler

interface RtcEngineCallbacks {
    fun startStream(roomId: String?, uid: String?, streamType: Int)
    fun stopStream(roomId: String?, uid: String?, streamType: Int)
    fun muteRemoteStream(roomId: String?, uid: String?, isMute: Boolean)
    fun resumeRemoteStream(roomId: String?, uid: String?, streamType: Int)
    fun pauseRemoteStream(roomId: String?, uid: String?, streamType: Int)
    /**
     * rtcVideoStreamType picks which of the user's streams the view binds to, and view is
     * nullable.
     */
    fun setRemoteView(roomId: String?, uid: String?, view: TextureView?, rtcVideoStreamType: Int)
    fun setLocalVideoView(roomId: String?, view: TextureView?, rtcVideoStreamType: Int)
    fun enableLocalVideo(enable: Boolean)
    fun muteLocalVideo(isMute: Boolean)
    fun enableAudioCapture(enable: Boolean)
    fun muteLocalAudio(isMute: Boolean)
    /**
     * Takes a nullable array plus a separate count, so the two are not tied together by this
     * signature.
     */
    fun sendMediaBatch(bytes: Array<IClassroomOnerEngineHandler.RemoteUserStats>?, count: Int)
    fun setVideoDimensions(width: Int, height: Int)
    fun setAudioVolume(volume: Int)
    fun setAudioListener(audioStats: IClassroomOnerEngineHandler.LocalAudioStats?)
    fun setVideoListener(videoStats: IClassroomOnerEngineHandler.LocalVideoStats?)
    fun setStreamLayout(roomId: String?, uid: String?, posX: Int, posY: Int, zorder: Int)
    fun setStreamSize(roomId: String?, uid: String?, width: Int, height: Int)
    fun setAudioProfile(profile: Int)
    fun setStreamMode(roomId: String?, roomServerMode: Int)

    /**
     * set min and max video bitrate if need.
     */
    fun setVideoBitrateRange(bitrateMinVal: Int, bitrateMaxVal: Int)
    fun setRemoteStreamQuality(roomId: String?, uid: String?, quality: Int)
    fun setRemoteAudioStats(roomId: String?, statsListener: IClassroomOnerEngineHandler.RemoteAudioStats?)
    fun setRemoteVideoStats(roomId: String?, statsListener: IClassroomOnerEngineHandler.RemoteVideoStats?)
    fun setRemoteStateListener(roomId: String?, stateListener: IClassroomOnerEngineHandler.RtcStats?)
    fun setChannelProfile(profile: Int)
    /**
     * Takes only a room id and no uid, so the answer applies to the room as a whole.
     */
    fun isStreamActive(roomId: String?): Boolean
}
