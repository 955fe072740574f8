/*
 * Parses a classroom message's protobuf payload into a VoteGroupStatistic, logging any Throwable
 * and returning null, so callers must handle null.
 */
package com.edu.classroom.vote.decode

import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.vote.VoteGroupStatistic
import javax.inject.Inject

class VoteMessageDecoder @Inject constructor() : MessageDecoder<VoteGroupStatistic?> {

    override fun decode(message: ClassroomMessage): VoteGroupStatistic? = try {
        VoteGroupStatistic.ADAPTER.decode(message.payloadPb)
    } catch (t: Throwable) {
        ClassroomLogger.error("VoteDecoder decode error", t)
        null
    }
}
