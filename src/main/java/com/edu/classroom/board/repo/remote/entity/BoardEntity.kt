/*
 * Carries one board packet for a room, board and operator, with its raw bytes in data.
 */
package com.edu.classroom.board.repo.remote.entity

class BoardEntity(
        val roomId: String,
        val boardId: String,
        val packetId: Int,
        val operator: String,
        val data: ByteArray
) {
    /**
     * Combines the four key fields with the usual 31 multiplier; data is left out so that it
     * matches equals.
     */
    override fun hashCode(): Int {
        var result = roomId.hashCode()
        result = 31 * result + boardId.hashCode()
        result = 31 * result + packetId
        result = 31 * result + operator.hashCode()
        return result
    }

    /**
     * Two entities with the same room, board, packet id and operator are equal even when their
     * data bytes differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BoardEntity

        if (roomId != other.roomId) return false
        if (boardId != other.boardId) return false
        if (packetId != other.packetId) return false
        if (operator != other.operator) return false

        return true
    }

    override fun toString(): String {
        return "BoardEntity(roomId=$roomId, boardId=$boardId, packetId=$packetId, operator=$operator, data=${data.contentToString()})"
    }
}
