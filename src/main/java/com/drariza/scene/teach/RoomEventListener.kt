/*
 * Callback contract for room lifecycle events: join, close, audit info, kick-out, state change and
 * leave, plus errors reported as a code and a message.
 */
package com.drariza.scene.teach

import edu.drariza.common.AuditInfo
import edu.drariza.common.KickOutType
import edu.drariza.common.RoomInfo

interface RoomEventListener {
  fun onError(errorCode: Int, errorMsg: String)

  fun onRoomJoined(roomInfo: RoomInfo)

  /**
   * 关闭房间。
   */
  fun onRoomClosed(roomCloseInfo: RoomCloseInfo)

  fun onAuditInfo(roomInfo: RoomInfo, auditInfo: AuditInfo)

  fun onKickedOut(roomInfo: RoomInfo, kickoutType: KickOutType)

  fun onRoomStateChanged(roomInfo: RoomInfo, finish: Boolean)

  fun onRoomLeft(roomInfo: RoomInfo)


}
