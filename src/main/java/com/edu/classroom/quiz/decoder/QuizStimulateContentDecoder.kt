/*
 * Decodes a classroom message payload into QuizStimulateContent, returning null whenever protobuf
 * decoding throws, so malformed messages are dropped rather than raised.
 */
package com.edu.classroom.quiz.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.quiz.QuizStimulateContent
import javax.inject.Inject

class QuizStimulateContentDecoder @Inject constructor() : MessageDecoder<QuizStimulateContent?> {
    override fun decode(message: ClassroomMessage): QuizStimulateContent? {
        // Any Throwable is caught, so callers only ever see null on failure.
        return try {
            QuizStimulateContent.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            null
        }
    }
}
