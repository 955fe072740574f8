/*
 * Loads one user's stored messages for a room within a start–end range from the local DAO and
 * returns them as a MessageBlock. The query runs inside Single.fromCallable, so the database is
 * touched only on subscription, on whatever scheduler the caller picks. Each entity is then mapped
 * to a channel message.
 */
package com.edu.classroom.message.repo.fetcher

import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.block.MessageBlock
import com.edu.classroom.message.repo.dao.MessageDao
import com.edu.classroom.message.repo.db.entity.MessageEntity
import io.reactivex.Single
import javax.inject.Inject

class RoomMessageFetcher @Inject constructor(
    private val dao: MessageDao
) {

    fun fetchMessages(
        roomId: String,
        userId: String,
        start: Long,
        end: Long
    ): Single<MessageBlock> {
        // This logs when fetchMessages is called, before subscription, so it also records requests
        // that are never subscribed.
        MessageLog.i("fetch room message: start=$start end=$end")
        return Single.fromCallable {
            queryDao(
                roomId,
                userId,
                start,
                end
            )
        }
            .map { toMessages(it) }
            .map { buildRoomMessages(start, end, it) }
    }

    private fun buildRoomMessages(
        start: Long,
        end: Long,
        messages: List<ClassroomMessage>
    ) = MessageBlock(messages, start, end)

    private fun toMessages(messages: List<MessageEntity>) =
        messages.map { it.toChannelMessage() }

    private fun queryDao(
        roomId: String,
        userId: String,
        start: Long,
        end: Long
    ) = dao.getMessagesInRange(roomId, userId, start, end)
}
