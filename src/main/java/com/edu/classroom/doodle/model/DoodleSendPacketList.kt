/*
 * Groups outgoing packets with the room, page, board and operator they belong to.
 */
package com.edu.classroom.doodle.model

data class DoodleSendPacketList(
    val roomId: String,
    val pageId: String,
    val boardId: String,
    val operator: String,
    val packetList: List<DoodleSendPacket>
)
