/*
 * Describes the classroom RTC facade, which exposes observable state as properties and LiveData:
 * published video, room membership, client roles, equipment rules and online users. It also offers
 * per-room operations to mute, publish, unpublish and subscribe streams. Callers register
 * RtcCallback, RoomHandler and StateCallback listeners to receive events.
 */
package com.edu.classroom.rtc.api

import android.view.TextureView
import androidx.lifecycle.LiveData
import com.edu.classroom.rtc.api.entity.ClientRole
import edu.drariza.common.DualStreamConfig
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment

interface RtcApi {

    val isLocalVideoPublished: Boolean

    val isInRoom: Boolean

    val clientRoles: LiveData<Map<String, ClientRole>>

    val localView: TextureView

    val dualStreamConfig: DualStreamConfig?

    val equipmentRules: LiveData<Map<RtcEquipment, RtcConfRule>>

    val onlineUsers: LiveData<Set<String>>

    fun setLogLevel(level: Int)

    fun setMute(mute: Boolean?)

    fun setVideoSize(width: Int, height: Int)

    fun getRtcRoom(roomId: String): RtcViewState

    fun getStreams(roomId: String): Map<String, UserStream>

    fun registerListener(callback: RtcCallback)

    fun setClientRole(uid: String, role: ClientRole)

    fun registerRoomHandler(handler: RoomHandler)

    fun unregisterRoomHandler(handler: RoomHandler)

    fun registerStateCallback(callback: StateCallback)

    fun muteLocalAudio(mute: Boolean)

    fun muteLocalVideo(mute: Boolean)

    fun publishStream(roomId: String, streamId: String, mute: Boolean)

    fun unpublishStream(roomId: String, streamId: String, mute: Boolean)

    fun subscribeStream(roomId: String, uid: String, pushSingleStream: Int): Boolean

    fun reset()

    fun release()

    /**
     * Declared as a fun interface so that a Kotlin lambda can be passed to registerStateCallback.
     */
    fun interface StateCallback {
        fun onStateChanged()
    }
}
