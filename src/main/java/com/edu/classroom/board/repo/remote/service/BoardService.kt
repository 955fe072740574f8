/*
 * Declares board packet storage: insert entities, read packet bytes by room, board, operator and
 * either a list of ids or one id, and delete by room.
 */
package com.edu.classroom.board.repo.remote.service

import com.edu.classroom.board.repo.remote.entity.BoardEntity

interface BoardService {
    fun insertEntities(entities: List<BoardEntity>): LongArray

    fun fetchPacketsByIds(
        roomId: String,
        boardId: String,
        operator: String,
        packetIds: List<Int>
    ): List<ByteArray>

    fun fetchPackets(
        roomId: String,
        boardId: String,
        operator: String,
        packetId: Int
    ): List<ByteArray>

    fun deleteBoard(roomId: String)
}
