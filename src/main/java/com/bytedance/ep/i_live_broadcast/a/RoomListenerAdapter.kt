/*
 * Gives each overridden RoomListener callback an empty body, so any event without an override does
 * nothing. A subclass can be passed wherever a RoomListener is expected, such as the nullable
 * listener taken by ILiveBroadcastService.enterLiveBroadcastRoom.
 */
package com.bytedance.ep.i_live_broadcast.a

import com.drariza.scene.entry.RoomListener
import com.drariza.scene.teach.RoomCloseInfo

import edu.drariza.common.AuditInfo
import edu.drariza.common.KickOutType
import edu.drariza.common.RoomInfo

/**
 * Empty implementation of [RoomListener] so that subclasses only override the callbacks they need.
 */
abstract class RoomListenerAdapter : RoomListener {
    override fun onRoomJoined(room: RoomInfo) {

    }

    override fun onRoomLeft(room: RoomInfo) {

    }

    override fun onRoomStateChanged(room: RoomInfo, isLive: Boolean) {

    }

    /**
     * Errors are dropped too unless a subclass overrides this.
     */
    override fun onError(errorCode: Int, errMsg: String) {

    }

    override fun onAuditInfo(room: RoomInfo, auditInfo: AuditInfo) {

    }

    override fun onKickedOut(room: RoomInfo, type: KickOutType) {

    }

    override fun onRoomClosed(room: RoomCloseInfo) {

    }
}
