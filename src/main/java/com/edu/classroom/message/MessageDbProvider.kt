/*
 * Fetches the latest stored message of one type for this room from the DAO and decodes it with
 * that type's registered decoder.
 */
package com.edu.classroom.message

import com.edu.classroom.message.repo.db.dao.MessageDao
import com.edu.classroom.message.repo.db.entity.MessageEntity
import com.edu.classroom.message.repo.fetcher.toMessage
import kotlinx.coroutines.w0
import kotlinx.coroutines.withContext

class MessageDbProvider(
    private val roomId: String,
    private val messageDao: MessageDao,
    private val decoders: Map<String, MessageDecoder<*>>
) : MessageProvider{

    override suspend fun<T> getLatestMessageAsync(msgType: String, ts: Long): T? {
        val latestMessageEntity: MessageEntity? = withContext(w0.b()){
            messageDao.getLatestMessage(roomId, msgType, ts)
        }
        // Null when no row matches or msgType has no decoder; the cast to T is unchecked, so a
        // wrong T fails only at the caller.
        return latestMessageEntity?.let { entity ->
            val decoder = decoders[msgType]
            decoder?.let {
                withContext(w0.a()) {
                    it.decode(entity.toMessage())
                }
            }
        } as T?
    }

}
