/*
 * Exercises ProtobufChannelDecoder in two ways: decoding a whole poll answer into the messages it
 * keeps and the next poll schedule, and decoding a single channel message into the client's
 * message. The message helper fills every field, so each one can be checked after decoding.
 */
package com.edu.classroom.channel.decoder

import com.bytedance.retrofit2.d.f
import edu.drariza.channel.ChannelMessage
import edu.drariza.channel.Response
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The poll channel's answers in protobuf: which of their messages are kept and what a channel
 * message becomes on the client.
 */
class ProtobufChannelDecoderTest {
    private val decoder = ProtobufChannelDecoder()

    /**
     * The ids and room id are strings on the wire and are expected back as numbers; for example,
     * "42" becomes 42L.
     */
    private fun message(id: String, type: String, payload: String) = ChannelMessage.Builder()
        .msg_id(id).msg_type(type).payload(payload.encodeUtf8()).room_id("42")
        .send_timestamp(1_700_000_000_123L).push_type(ChannelMessage.PushType.PushByUserId)
        .received_user_id_list(listOf("u1", "u2")).need_ack(true).build()

    @Test
    fun aPollAnswerKeepsItsProtoAndJsonMessagesInOrderWithTheNextSchedule() {
        // Three messages tagged proto, binary and json. Only ids 11 and 13 are expected back, so
        // the binary one is dropped and the order of the others is kept.
        val answer = Response.Builder()
            .messages(listOf(
                Response.Message("proto", message("11", "fsm", "a").encode().toByteString()),
                Response.Message("binary", message("12", "chat", "b").encode().toByteString()),
                Response.Message("json", message("13", "user_state", "c").encode().toByteString())
            ))
            .cursor("pos-3").fetch_interval(2500L).now(1_700_000_001_000L).internal_ext("ext=1").build()

        val decoded = decoder.decode(f("application/x-protobuf", answer.encode()))

        // decode is given the encoded answer under the protobuf content type.
        assertEquals(listOf(11L, 13L), decoded.messages.map { it.msgId })
        assertEquals(listOf("fsm", "user_state"), decoded.messages.map { it.msgType })
        assertEquals("pos-3", decoded.pollSchedule.cursor)
        assertEquals(2500, decoded.pollSchedule.fetchInterval)
        assertEquals("ext=1", decoded.internalExt)
        assertTrue(decoded.isSuccess)
    }

    @Test
    fun aChannelMessageBecomesTheClientsMessage() {
        val decoded = decoder.decode(message("77", "kick_out", "payload").encode())

        assertEquals(77L, decoded.msgId)
        assertEquals("kick_out", decoded.msgType)
        assertArrayEquals("payload".toByteArray(), decoded.payloadPb)
        assertEquals(42L, decoded.roomId)
        assertEquals(1_700_000_000_123L, decoded.sendTimestamp)
        assertEquals(ChannelMessage.PushType.PushByUserId, decoded.pushType)
        // The received user ids come back as the message's tags.
        assertEquals(listOf("u1", "u2"), decoded.tags)
        assertTrue(decoded.isEnabled)
    }
}
