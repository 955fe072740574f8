package com.edu.classroom.message.repo.cache

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.block.MessageBlock
import com.edu.classroom.message.repo.fetcher.BoardMessageFetcher
import io.reactivex.Single
import java.util.Queue

/**
 * Supplies MessageCache windows from a BoardMessageFetcher using only the window start; the
 * requested end is unused, and the block's own end becomes the next cursor.
 */
class FetcherMessageCache(
    private val fetcher: BoardMessageFetcher,
    override val queue: Queue<ClassroomMessage>
) : MessageCache() {

    override fun fetchBatch(from: Long, to: Long): Single<MessageBlock> {
        return fetcher.fetchMessages(from)
    }
}
