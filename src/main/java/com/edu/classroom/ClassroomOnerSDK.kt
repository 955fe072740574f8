/*
 * Wraps a single RTCEngine behind RtcEngineApiBase. createEngine resets the subscription flags,
 * converts the handler and stores the new engine. destroy releases the engine and clears the
 * handler, the stored engine and the flags. Most other calls forward to the stored engine and
 * return -1 or do nothing when it is null. The mute calls return 0 in every case, and
 * subscribeStream and unbindMirrorLocalVideoRenderView return 0 without touching the engine.
 */
package com.edu.classroom

import android.content.Context
import android.util.Log
import com.edu.classroom.rtc.convertToByteRTCHandler
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.bytertc.ClassroomGlobalApiState
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.compat.bytertc.SagitVideoCanvas
import com.ss.bytertc.engine.RTCEngine
import com.ss.bytertc.engine.data.StreamIndex
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler

/**
 *@Description: RTC 引擎，所有 RTC 操作的对外接口类
 */
class ClassroomOnerSDK : RtcEngineApiBase() {

    /**
     * This is the converted form of the caller's handler that is given to the engine; destroy
     * drops it.
     */
    private var engineHandler: IRTCEngineEventHandler? = null

    /**
     * Whether the engine listens to the live and the RTS streams; both start off with each engine.
     */
    private class GlobalApiState {
        var subscribeLive = false
        var subscribeRts = false
    }

    private val classroomOnerGlobalApiState = GlobalApiState()

    override fun createEngine(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        env: ClassroomOnerDefines.EnvironmentMode,
        extraInfo: String,
        apiState: ClassroomGlobalApiState?
    ): Any? {
        Log.d("RTCEngine", "initEngine")
        //初始化重置监听状态
        classroomOnerGlobalApiState.subscribeLive = false
        classroomOnerGlobalApiState.subscribeRts = false
        // A null handler gives the engine a null event handler.
        engineHandler =
            handler?.convertToByteRTCHandler()
        setEngine(RTCEngine.createEngine(context, appId, engineHandler, null, null))
        // The result is the engine that setEngine just stored.
        return getRtcEngine()
    }

    override fun destroy() {
        // The engine is destroyed before the references are cleared; after that, getRtcEngine
        // returns null and the forwarding calls become no-ops or return -1.
        RTCEngine.destroyEngine(getRtcEngine())
        engineHandler = null
        setEngine(null)
        classroomOnerGlobalApiState.subscribeLive = false
        classroomOnerGlobalApiState.subscribeRts = false
        Log.d("RTCEngine", "destroy")
    }

    override fun leaveRoom(roomId: String) {
        Log.d("RTCEngine", "leaveChannel")
        // This does nothing when no engine exists.
        getRtcEngine()?.leaveRoom()
    }

    override fun setClientRole(roomId: String?, role: ClassroomOnerDefines.ClientRole): Int {
        Log.d("RTCEngine", "setClientRole: ${role.name}")
        // Returns -1 when no engine exists; otherwise it returns the engine's own result.
        return getRtcEngine()?.setUserRole(role.toClientRole()) ?: -1
    }

    override fun setRemoteTrackMute(roomId: String, muted: Boolean): Int {
        Log.d("RTCEngine", "muteAllRemoteVideoStreams: $muted")
        // Muting pauses video on all subscribed streams, not only those of roomId; the call
        // returns 0 even when no engine exists.
        if (muted){
            getRtcEngine()?.pauseAllSubscribedStream(RTCEngine.PauseResumeControlMediaType.RTC_PAUSE_RESUME_CONTROL_VIDEO)
        }else{
            getRtcEngine()?.resumeAllSubscribedStream(RTCEngine.PauseResumeControlMediaType.RTC_PAUSE_RESUME_CONTROL_VIDEO)
        }

        return 0
    }

    fun setRemoteVideoConfig(roomId:String, videoCanvas: SagitVideoCanvas?): Int {
        Log.d("RTCEngine", "setupRemoteVideo")
        // A null canvas is passed on as null for the main stream; the call returns -1 without an
        // engine.
        return getRtcEngine()?.setRemoteVideoCanvas(
            roomId,
            StreamIndex.STREAM_INDEX_MAIN,
            videoCanvas?.toVideoCanvas()
        ) ?: -1
    }



    override fun setRemoteAudioMute(roomId: String, muted: Boolean): Int {
        Log.d("RTCEngine", "muteAllRemoteAudioStreams: $muted")
        // Same pattern as video, applied to audio on all subscribed streams.
        if (muted){
            getRtcEngine()?.pauseAllSubscribedStream(RTCEngine.PauseResumeControlMediaType.RTC_PAUSE_RESUME_CONTROL_AUDIO)
        }else{
            getRtcEngine()?.resumeAllSubscribedStream(RTCEngine.PauseResumeControlMediaType.RTC_PAUSE_RESUME_CONTROL_AUDIO)
        }

        return 0
    }

    /**
     * This is set only through setEngine, which createEngine and destroy call.
     */
    private var engine: RTCEngine? = null

    override fun getRtcEngine(): RTCEngine? {
        return engine
    }

    fun setEngine(rtcEngine: RTCEngine?) {
        engine = rtcEngine
    }

    override fun subscribeStream(roomId: String, userId: String, subscribe: Boolean): Int {
        // Returns 0 without calling the engine.
        return 0
    }

    override fun unbindMirrorLocalVideoRenderView(roomId: String, userId: String, mute: Boolean): Int {
        return 0
    }

}
