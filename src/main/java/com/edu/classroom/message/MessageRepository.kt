/*
 * Reads one room's stored messages from the DAO and maps them to channel messages. fetchBlock
 * loads one entity on the IO dispatcher and decodes it on Default with the decoder keyed by
 * msgType. fetchMessages returns a mapped page.
 */
package com.edu.classroom.message

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.dao.MessageDao
import com.edu.classroom.message.repo.fetcher.MessageMapper
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageRepository @Inject constructor(
        @Named private val roomId: String,
        private val messageDao: MessageDao,
        private val decoders: Map<String, @JvmSuppressWildcards MessageDecoder<*>>
) : MessageFetcher {
    /**
     * Returns null if no entity is found or no decoder exists for msgType. The unchecked cast to T
     * only fails where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> fetchBlock(msgType: String, ts: Long): T? =
            withContext(Dispatchers.IO) { messageDao.getMessage(roomId, msgType, ts) }
                    ?.let { entity ->
                        decoders[msgType]?.let { decoder ->
                            withContext(Dispatchers.Default) {
                                decoder.decode(MessageMapper.toChannelMessage(entity)) as T
                            }
                        }
                    }

    /**
     * Unlike fetchBlock, this calls the DAO on the caller's own context.
     */
    override suspend fun fetchMessages(msgType: String, ts: Long, offset: Int, limit: Int): List<ClassroomMessage>? =
            messageDao.getMessagesPage(roomId, msgType, ts, offset, limit)?.map { MessageMapper.toChannelMessage(it) }
}
