/*
 * Streams the ChannelMessage fields of one protobuf wrapper read from an input stream, emitting
 * each as it is decoded; failures become module exceptions, and completion follows a full read.
 */
package com.edu.classroom.message.repo.datasource

import com.edu.classroom.message.MsgFetchException
import com.edu.classroom.message.MsgParseException
import com.squareup.wire.ProtoReader
import edu.drariza.channel.ChannelMessage
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.InputStream
import java.net.ProtocolException
import okio.buffer
import okio.source

internal class MessageStreamEmitter(private val stream: InputStream) : ObservableOnSubscribe<ChannelMessage> {

    @Throws(MsgFetchException::class, MsgParseException::class)
    override fun subscribe(emitter: ObservableEmitter<ChannelMessage>) {
        val reader = ProtoReader(stream.source().buffer())

        try {
            var token = reader.beginMessage()
            var tag = reader.nextTag()
            // nextTag returns -1 at the end of the outer message, and every field is decoded as a
            // ChannelMessage whatever its tag.
            while (tag != -1) {
                val msg = ChannelMessage.ADAPTER.decode(reader)
                emitter.onNext(msg)
                tag = reader.nextTag()
            }
            reader.endMessageAndGetUnknownFields(token)
        } catch (t: Throwable) {
            // A ProtocolException means malformed data and becomes a parse error; anything else,
            // such as I/O, becomes a fetch error.
            if (t is ProtocolException) {
                throw MsgParseException(t)
            } else {
                throw MsgFetchException(t)
            }
        }
        emitter.onComplete()
    }
}
