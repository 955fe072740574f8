/*
 * Converts a DoodleSendPacket into a board Packet and can mark its last stroke point as the end
 * point. Actions are encoded one by one; any that fail to encode are left out of the packet rather
 * than failing it.
 */
package com.edu.classroom.doodle.model

import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.Packet
import edu.drariza.board.Point
import okio.ByteString
import okio.ByteString.Companion.readByteString

/**
 * Any exception during encoding or copying is swallowed and yields null.
 */
private fun encodeAction(action: Action): ByteString? {
    var byteString: ByteString? = null
    runCatching {
        val data = action.encode()
        byteString = data.inputStream().readByteString(data.size)
    }
    return byteString
}

/**
 * The packet version is always 2, whatever the send packet's version field holds.
 */
fun DoodleSendPacket.toPacket(): Packet {
    return Packet.Builder()
        .packet_id(packetId)
        .board_id(boardId)
        .operator_id(operatorId)
        .operator_name(operatorName)
        .actions(actionList.mapNotNull { encodeAction(it) })
        .version(2)
        .build()
}

// 将最后一个笔画动作的最后一个点标记为结束点
fun DoodleSendPacket.forceMarkEnd() {
    // The last action is replaced by a copy whose last point has position 2; the copy is appended,
    // so it stays last.
    val lastAction = actionList.lastOrNull()
    if (
        lastAction != null
        && lastAction.action == ActionType.ActionType_Stroke.value
    ) {
        val pointList = mutableListOf<Point>()
        lastAction.stroke?.points?.let {
            pointList.addAll(it)
        }
        // With null or empty points nothing changes.
        pointList.lastOrNull()?.let {
            val newLastPoint = it.newBuilder().position(2).build()
            pointList.removeAt(pointList.lastIndex)
            pointList.add(newLastPoint)
            val newStroke = lastAction.stroke.newBuilder().points(pointList).build()
            actionList.remove(lastAction)
            val newAction = lastAction.newBuilder().stroke(newStroke).build()
            actionList.add(newAction)
        }
    }
}
