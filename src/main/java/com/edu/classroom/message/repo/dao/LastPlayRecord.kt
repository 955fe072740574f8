/*
 * Value record of a room id, a user id and the playback position that user last reached in that
 * room; equality and hashing use all three fields, so a record with a new position is a different
 * value.
 */
package com.edu.classroom.message.repo.dao

/**
 * classname  :LastPlayRecord
 * description: 房间room_id，对应该房间的user_id(不同学生各自的存储)，上次回放学到的时间last_play_position
 */
class LastPlayRecord(
    val room_id: String,
    val user_id: String,
    val last_play_position: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastPlayRecord) return false

        if (room_id != other.room_id) return false
        if (user_id != other.user_id) return false
        if (last_play_position != other.last_play_position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = room_id.hashCode()
        result = 31 * result + user_id.hashCode()
        // The position is an Int, so it is added directly as its own hash contribution.
        result = 31 * result + last_play_position
        return result
    }

    override fun toString(): String {
        return "LastPlayRecord(room_id=$room_id, user_id=$user_id, last_play_position=$last_play_position)"
    }
}
