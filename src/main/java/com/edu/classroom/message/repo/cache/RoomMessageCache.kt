package com.edu.classroom.message.repo.cache

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.block.MessageBlock
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher
import io.reactivex.Single
import java.util.Queue

/**
 * Supplies MessageCache windows from a RoomMessageFetcher, passing the room id, the user id and
 * both window bounds, so here the requested end is forwarded to the fetch.
 */
class RoomMessageCache(
    private val roomId: String,
    private val userId: String,
    private val fetcher: RoomMessageFetcher,
    override val queue: Queue<ClassroomMessage>
) : MessageCache() {

    override fun fetchBatch(from: Long, to: Long): Single<MessageBlock> {
        return fetcher.fetchMessages(roomId, userId, from, to)
    }
}
