/*
 * Pairs a list of decoded classroom messages with the start and end of the window they belong to;
 * both fetchers return one per request, and an empty list is valid.
 */
package com.edu.classroom.message.repo.block

import com.edu.classroom.channel.message2.ClassroomMessage

/**
 * classname  :MessageBlock
 */
class MessageBlock(
    val messages: List<ClassroomMessage>,
    val start: Long,
    val end: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageBlock) return false

        // List equality compares elements in order, so the same messages in a different order make
        // the blocks unequal.
        if (messages != other.messages) return false
        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messages.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageBlock(messages=$messages, start=$start, end=$end)"
    }
}
