package com.edu.classroom.message.repo.cache

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.block.MessageBlock
import com.edu.classroom.message.repo.fetcher.ChatMessageFetcher
import io.reactivex.Single
import java.util.Queue

/**
 * Supplies MessageCache windows from a ChatMessageFetcher, which is given only the window start;
 * the requested end is ignored, so the returned block alone decides how far the cursor moves.
 */
class BufferedMessageCache(
    private val fetcher: ChatMessageFetcher,
    override val queue: Queue<ClassroomMessage>
) : MessageCache() {

    override fun fetchBatch(from: Long, to: Long): Single<MessageBlock> {
        return fetcher.fetchMessages(from)
    }
}
