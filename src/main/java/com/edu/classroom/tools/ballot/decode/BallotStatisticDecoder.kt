/*
 * Decodes a classroom message's protobuf payload into a BallotStatistic, returning null instead of
 * throwing when the payload cannot be parsed.
 */
package com.edu.classroom.tools.ballot.decode

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.tools.ballot.BallotLogger
import edu.drariza.ballot.BallotStatistic
import javax.inject.Inject

class BallotStatisticDecoder @Inject constructor() : MessageDecoder<BallotStatistic?> {
    override fun decode(message: ClassroomMessage): BallotStatistic? {
        // runCatching traps every Throwable, so callers see null rather than an exception.
        return runCatching {
            BallotStatistic.ADAPTER.decode(message.payloadPb)
        }.onFailure {
            BallotLogger.error("BallotStatistic msg decode error", it)
        }.getOrNull()
    }
}
