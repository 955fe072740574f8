/*
 * Holds a room id, a user id and two message urls, plus mutable playback progress and state for
 * that user in that room. Only the four constructor values take part in equality and hashing; the
 * progress fields never do.
 */
package com.edu.classroom.message.repo.db.entity

/**
 * classname  :PlaybackInfoEntity
 */
class PlaybackInfoEntity(
    /**
     *房间id
     */
    val roomId: String,

    /**
     *学生id
     */
    val userId: String,
    /**
     *上课时每一条消息url(不区分是哪个学生的消息都有)
     */
    var roomMessageUrl: String,

    /**
     *该学生的答题器消息
     */
    var selfMessageUrl: String
) {
    /**
     *当前回放的位置
     */
    var lastPlayPosition: Long = 0L

    /**
     *回放的类型
     */
    var playbackState = 0

    /**
     * Mutable flag, not part of equals or hashCode.
     */
    var isPlaying: Boolean = false

    /**
     *是否拉到了最后一条消息
     */
    var isFinished: Boolean = false

    /**
     * Mutable timestamp, not part of equals or hashCode.
     */
    var updateTime: Long = 0L

    /**
     * Changing lastPlayPosition, playbackState, isPlaying, isFinished or updateTime keeps an
     * entity equal to its earlier copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackInfoEntity) return false
        if (roomId != other.roomId) return false
        if (userId != other.userId) return false
        if (roomMessageUrl != other.roomMessageUrl) return false
        if (selfMessageUrl != other.selfMessageUrl) return false
        return true
    }

    /**
     * Both url fields are var and hashed, so change them only while the entity is not a key in a
     * hash-based collection.
     */
    override fun hashCode(): Int {
        var result = roomId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + roomMessageUrl.hashCode()
        result = 31 * result + selfMessageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlaybackInfoEntity(roomId=$roomId, userId=$userId, roomMessageUrl=$roomMessageUrl, selfMessageUrl=$selfMessageUrl)"
    }
}
