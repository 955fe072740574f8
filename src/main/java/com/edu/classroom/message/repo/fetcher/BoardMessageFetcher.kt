/*
 * Fetches board messages for a playback timestamp. The injected BoardInfoBlock windows select one
 * url, the response body is read as a protobuf stream of ChannelMessages, and those are converted
 * and wrapped in a MessageBlock with the window's bounds. Fetch, parse and decode failures are
 * logged and become an empty list. A timestamp outside every window yields an empty placeholder
 * block without a network call.
 */
package com.edu.classroom.message.repo.fetcher

import com.bytedance.retrofit2.d.h
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.channel.decoder.toInternalMessage
import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.MsgParseException
import com.edu.classroom.message.repo.block.BoardInfoBlock
import com.edu.classroom.message.repo.block.MessageBlock
import com.edu.classroom.message.repo.fetcher.api.PlaybackBoardApi
import com.squareup.wire.ProtoReader
import edu.drariza.channel.ChannelMessage
import io.reactivex.Single
import java.io.InputStream
import java.net.ProtocolException
import javax.inject.Inject
import okio.buffer
import okio.source

/**
 * classname  :BoardMessageFetcher
 */
class BoardMessageFetcher @Inject constructor(
    private val retrofit: ServiceCreator,
    private val boardInfos: List<BoardInfoBlock>
) {
    /**
     * Built on first use, so no API object exists until a timestamp matches a window.
     */
    private val boardApi by lazy {
        retrofit.create(PlaybackBoardApi::class.java)
    }

    fun fetchMessages(ts: Long): Single<MessageBlock> {
        MessageLog.i("fetch board message: ts=$ts")
        // Windows are half-open, with start inclusive and end exclusive, and the first match in
        // list order wins; with windows 0..10000 and 10000..20000, ts=10000 picks the second.
        val target = boardInfos.firstOrNull { info ->
            info.start <= ts && info.end > ts
        }
        if (target == null) {
            MessageLog.w("invalid board message timestamp: $ts")
            // The placeholder spans ts to ts + 5000 and holds no messages; for example, ts=12000
            // gives 12000..17000.
            return Single.just(MessageBlock(emptyList(), ts, ts + 5 * 1000))
        }
        return boardApi.getBoardMessages(target.url)
            .map { parseResponse(it) }
            .map { decodeMessages(it) }
            .doOnSuccess { logFetchSuccess(it) }
            .onErrorReturn { onFetchError(it) }
            .map { messages ->
                toMessageBlock(target, messages)
            }
    }

    private fun toMessageBlock(
        info: BoardInfoBlock,
        messages: List<ClassroomMessage>
    ): MessageBlock {
        return MessageBlock(
            messages = messages,
            start = info.start,
            end = info.end
        )
    }

    private fun decodeMessages(list: List<ChannelMessage>): List<ClassroomMessage> {
        return list.map { message -> message.toInternalMessage() }
        }

    private fun parseResponse(response: h): List<ChannelMessage> {
        val stream = response.G_()
        return parseMessages(stream)
    }

    private fun parseMessages(stream: InputStream): List<ChannelMessage> {
        val result = mutableListOf<ChannelMessage>()
        val reader = ProtoReader(stream.source().buffer())
        try {
            // Every field of the outer message is decoded as one ChannelMessage, whatever its tag
            // number; nextTag returns -1 once the message ends.
            val token = reader.beginMessage()
            var tag = reader.nextTag()
            while (tag != -1) {
                val msg = ChannelMessage.ADAPTER.decode(reader)
                result.add(msg)
                tag = reader.nextTag()
            }
            reader.endMessageAndGetUnknownFields(token)
        } catch (e: Throwable) {
            if (e is ProtocolException) {
                throw MsgParseException(e)
            } else {
                throw MsgFetchException(e)
            }
        } finally {
            stream.close()
        }
        return result
    }

    private fun logFetchSuccess(list: List<ClassroomMessage>) {
        MessageLog.i("fetch board message success: count=${list.size}")
    }

    private fun onFetchError(throwable: Throwable): List<ClassroomMessage> {
        MessageLog.e("fetch board message error", throwable)
        return emptyList()
    }
}
