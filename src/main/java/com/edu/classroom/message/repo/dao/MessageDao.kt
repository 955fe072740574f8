/*
 * Declares the message storage operations, mostly keyed by room and user: a single lookup by send
 * timestamp, paged reads, range reads, bulk insert and room-wide delete.
 */
package com.edu.classroom.message.repo.dao

import com.edu.classroom.message.repo.db.entity.MessageEntity

/**
 * classname  :MessageDao
 */
interface MessageDao {

    fun getMessage(roomId: String, userId: String, sendTimestamp: Long): MessageEntity?

    fun getMessagesPage(
        roomId: String,
        userId: String,
        sendTimestamp: Long,
        limit: Int,
        offset: Int
    ): List<MessageEntity>

    fun getMessagesInRange(
        roomId: String,
        userId: String,
        start: Long,
        end: Long
    ): List<MessageEntity>

    fun insertMessages(messages: List<MessageEntity>): LongArray

    /**
     * Takes only a room id, so unlike the reads it is not narrowed to one user.
     */
    fun deleteMessages(roomId: String)
}
