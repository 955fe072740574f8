/*
 * Adapts a multi-room RTC engine to the classroom SDK by keeping one RtcRoom per room id.
 * createEngine or setOnerEngine must run first, since onerEngine is lateinit and reading it
 * earlier throws UninitializedPropertyAccessException. createRoom then registers rooms in the
 * rooms map, each per-room method looks its id up there and delegates, and destroyRoom tears the
 * room down and drops it.
 */
package com.edu.classroom

import android.content.Context
import com.edu.classroom.compat.ClassroomRtcRoom
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.IMultiRoomOnerSDKProxy
import com.edu.classroom.compat.oner.ClassroomGlobalApiState
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.compat.oner.ClassroomRemoteVideoConfig
import com.edu.classroom.compat.oner.ClassroomRoomInfo
import com.ss.video.rtc.oner.OnerDefines
import com.ss.video.rtc.oner.OnerEngine
import com.ss.video.rtc.oner.RtcRoom
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandler
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler
import com.ss.video.rtc.oner.multiengine.MultiRoomEngine

class ClassroomMultiOnerSDK : ClassroomOnerSDK(), IMultiRoomOnerSDKProxy {
    private lateinit var onerEngine: OnerEngine
    private var multiRoomHandler: MultiRoomEngineHandler? = null
    private var roomEventHandler: OnerRtcRoomEventHandler? = null
    /**
     * Keyed by room id; a second createRoom with the same id overwrites the earlier entry.
     */
    private val rooms: HashMap<String, RtcRoom> = HashMap<String, RtcRoom>()

    override fun getOnerEngine(): OnerEngine {
        return onerEngine
    }

    override fun destroyRoom(roomId: String) {
        // Leaving comes before destroying; for an unknown id all three steps do nothing.
        rooms[roomId]?.leaveChannel()
        rooms[roomId]?.destroy()
        rooms.remove(roomId)
    }

    override fun publishStream(roomId: String): Int {
        // Returns -1 when no room is registered, e.g. publishStream("a") before createRoom("a",
        // ...) succeeded; the same fallback applies to the other per-room calls below.
        return rooms[roomId]?.publish() ?: -1
    }

    override fun unpublishStream(roomId: String): Int {
        return rooms[roomId]?.unpublish() ?: -1
    }


    override fun getRoomInfo(roomId: String): ClassroomRoomInfo? {
        // Falls back to the superclass when the room is unknown or has no local user info.
        val info = rooms[roomId]?.getLocalUserRoomInfo()?.let {
            ClassroomConverter.toRoomInfo(it)
        }
        if (info != null) {
            return info
        }
        return super.getRoomInfo(roomId)
    }

    fun setOnerEngine(onerEngine: OnerEngine) {
        this.onerEngine = onerEngine
    }

    override fun setClientRole(roomId: String, role: ClassroomOnerDefines.ClientRole?): Int {
        // A null role reaches the room as null instead of being converted.
        return rooms[roomId]?.setClientRole(if (role != null) ClassroomConverter.toClientRole(role) else null)
            ?: -1
    }

    override fun setupRemoteVideo(roomId: String, remoteVideoConfig: ClassroomRemoteVideoConfig?): Int {
        return rooms[roomId]?.setupRemoteVideo(if (remoteVideoConfig != null) ClassroomConverter.toRemoteVideoConfig(
            remoteVideoConfig
        ) else null
        ) ?: -1
    }

    override fun joinRoom(roomId: String, token: String?): Int {
        // The token is not used here; the room already received one in createRoom.
        return rooms[roomId]?.joinChannel() ?: -1
    }

    override fun muteAllRemoteVideoStreams(roomId: String, mute: Boolean): Int {
        return rooms[roomId]?.muteAllRemoteVideoStreams(mute) ?: -1
    }

    override fun muteAllRemoteAudioStreams(roomId: String, mute: Boolean): Int {
        return rooms[roomId]?.muteAllRemoteAudioStreams(mute) ?: -1
    }

    override fun muteRemoteVideoStream(roomId: String, streamId: String?, mute: Boolean): Int {
        return rooms[roomId]?.muteRemoteVideoStream(streamId, mute) ?: -1
    }

    override fun muteRemoteAudioStream(roomId: String, streamId: String?, mute: Boolean): Int {
        return rooms[roomId]?.muteRemoteAudioStream(streamId, mute) ?: -1
    }

    /**
     * Always returns 0 without consulting any room.
     */
    override fun setRemoteStreamType(roomId: String, streamId: String?, streamType: Int) = 0

    override fun createRoom(roomId: String?, userId: String?, token: String?): ClassroomRtcRoom? {
        // Any null argument yields null and registers no room.
        if (userId == null || roomId == null || token == null) return null
        // Requires the engine to be a MultiRoomEngine, else the cast throws ClassCastException.
        val room = (getOnerEngine() as MultiRoomEngine).createRtcRoom(userId, roomId, token)
        rooms[roomId] = room
        return ClassroomConverter.toRtcRoom(room)
    }

    override fun createEngine(
        context: Context,
        appId: String?,
        handler: IClassroomOnerEngineHandler?,
        environmentMode: ClassroomOnerDefines.EnvironmentMode,
        appName: String?,
        apiState: ClassroomGlobalApiState
    ): Any {
        OnerEngine.setEnvironmentMode(ClassroomConverter.toEnvironmentMode(environmentMode))
        val subscribeMediaStreamHandler =
            if (handler != null) ClassroomConverter.toMultiRoomHandler(handler) else null
        multiRoomHandler = subscribeMediaStreamHandler
        // With a null handler both converted handlers stay null and null is passed to the engine.
        onerEngine = OnerEngine.createMultiEngine(context, appId, multiRoomHandler) as OnerEngine
        onerEngine.setChannelProfile(OnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING)
        roomEventHandler =
            if (handler != null) ClassroomConverter.toRoomEventHandler(handler) else null
        (onerEngine as MultiRoomEngine).setOnerRtcRoomEventHandler(roomEventHandler)
        // The same engine is also kept in onerEngine for later getOnerEngine and createRoom calls.
        return onerEngine
    }

    override fun isMultiRoomSupported(): Boolean {
        return true
    }

}
