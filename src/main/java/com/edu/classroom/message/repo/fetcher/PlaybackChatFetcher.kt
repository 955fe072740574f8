/*
 * Finds the chat file whose time range holds a playback timestamp, downloads it through the lazily
 * created API, decodes the body into channel messages and wraps them, converted to classroom
 * messages, in a MessageBlock spanning that file's range. A timestamp outside every file yields an
 * empty block without a request, and download or parse failures also end as an empty block.
 */
package com.edu.classroom.message.repo.fetcher

import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.channel.api.ChannelLog
import com.edu.classroom.channel.decoder.toClassroomMessage
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.MsgParseException
import com.edu.classroom.message.repo.fetcher.api.PlaybackChatApi
import com.edu.classroom.message.repo.model.ChatFileInfo
import com.edu.classroom.message.repo.model.MessageBlock
import com.squareup.wire.ProtoReader
import edu.drariza.channel.ChannelMessage
import io.reactivex.Single
import okio.buffer
import okio.source
import java.io.InputStream
import java.net.ProtocolException

class PlaybackChatFetcher(
    private val retrofit: NetworkMonitor,
    private val chatInfos: List<ChatFileInfo>
) {
    private val chatApi by lazy {
        retrofit.create(PlaybackChatApi::class.java)
    }

    /**
     * Closes the stream on every path; the caller owns nothing afterwards.
     */
    private fun parseMessages(stream: InputStream): List<ChannelMessage> {
        val result = mutableListOf<ChannelMessage>()

        val reader = ProtoReader(stream.source().buffer())
        try {
            val token = reader.beginMessage()

            var field = reader.nextTag()
            while (field != -1) {
                // Each field of the outer message is decoded as one ChannelMessage, whatever its
                // tag number.
                val message = ChannelMessage.ADAPTER.decode(reader)
                result.add(message)

                field = reader.nextTag()
            }

            reader.endMessageAndGetUnknownFields(token)
        } catch (e: Throwable) {
            // Malformed protobuf data becomes a parse error; any other failure, such as an I/O
            // error while reading, becomes a fetch error.
            if (e is ProtocolException) {
                throw MsgParseException(e)
            }
            throw MsgFetchException(e)
        } finally {
            stream.close()
        }

        return result
    }

    fun fetchMessageBlock(ts: Long): Single<MessageBlock> {
        ChannelLog.d("fetch chat message: ts=$ts")
        // Ranges are half-open: a file spanning 0 to 60000 covers ts 59999 but not 60000, and the
        // first matching file wins if ranges overlap.
        val chatInfo = chatInfos.firstOrNull {
            (it.startTime ..< it.endTime).contains(ts)
        }
        if (chatInfo == null) {
            ChannelLog.e("invalid chat message timestamp: $ts")
            // No chat file covers this timestamp: answer with an empty 30 second block
            return Single.just(MessageBlock(
                listOf(),
                ts, ts + 30_000))
        }

        return chatApi.getChatMessages(chatInfo.uri)
            .map { it.d() }
            .map(::parseMessages)
            .map { messages -> messages.map(ChannelMessage::toClassroomMessage) }
            .doOnSuccess { ChannelLog.d("fetch chat message success: count=${it.size}") }
            .doOnError { ChannelLog.e("fetch chat message error", it)}
            .onErrorReturnItem(listOf())
            .map { MessageBlock(
                it,
                chatInfo.startTime,
                chatInfo.endTime
            ) }
    }
}
