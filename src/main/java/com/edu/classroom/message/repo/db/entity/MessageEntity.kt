/*
 * Stores one message row: its id, type, send timestamp, room, raw payload bytes and an optional
 * user id that defaults to an empty string and can be changed after construction.
 */
package com.edu.classroom.message.repo.db.entity

/**
 * classname  :MessageEntity
 */
class MessageEntity(
    val id: Long,
    val type: String,
    val sendTimestamp: Long,
    val roomId: String,
    val payload: ByteArray,
    var userId: String? = "",
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so an instance of a subclass never equals a plain
        // MessageEntity.
        if (javaClass != other?.javaClass) return false

        // The payload is left out of both equals and hashCode, so entities that differ only in
        // payload bytes count as equal.
        other as MessageEntity

        if (id != other.id) return false
        if (type != other.type) return false
        if (sendTimestamp != other.sendTimestamp) return false
        if (roomId != other.roomId) return false
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + sendTimestamp.hashCode()
        result = 31 * result + roomId.hashCode()
        // A null userId contributes 0 to the hash.
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString prints the payload's byte values rather than the array's identity.
        return "MessageEntity(id=$id, type=$type, sendTimestamp=$sendTimestamp, roomId=$roomId, payload=${payload.contentToString()}, userId=$userId)"
    }
}
