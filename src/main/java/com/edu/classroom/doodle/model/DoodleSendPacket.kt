/*
 * Holds one outgoing packet's identifiers and its mutable action list, which forceMarkEnd edits in
 * place and toPacket encodes.
 */
package com.edu.classroom.doodle.model

import edu.drariza.board.Action

data class DoodleSendPacket(
    val boardId: String,
    val packetId: Int,
    val operatorId: String,
    val operatorName: String,
    val actionList: MutableList<Action>,
    val version: Int
)
