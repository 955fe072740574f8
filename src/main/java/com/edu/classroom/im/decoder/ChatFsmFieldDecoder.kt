/*
 * Bridges the chat field of an Fsm snapshot into ChatFieldData in two steps: toRawData wraps
 * fsm.chat in a CommonFieldRawData, and decode later reads that wrapper's field status. decode
 * therefore expects the output of toRawData; any other Predicate falls through the when and
 * throws.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.im.fieldstate.ChatFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import javax.inject.Inject

class ChatFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<ChatFieldData, CommonFieldRawData> {
    override fun decode(data: Predicate): ChatFieldData {
        return toChatFieldData(data)
    }
    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapFsmField(fsm)
    }

    fun wrapFsmField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.chat)
    }

    fun toChatFieldData(data: Predicate): ChatFieldData {
        when (data) {
            is CommonFieldRawData -> {
                return ChatFieldData(data.field.status)
            }
        }
        throw ClassCastException("ChatFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
    }
}
