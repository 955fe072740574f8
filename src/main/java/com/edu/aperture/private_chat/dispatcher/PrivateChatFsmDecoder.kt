/*
 * Decodes the private_chat part of an Fsm in two steps. toRawData wraps fsm.private_chat in a
 * CommonFieldRawData, and decode then parses that field's bytes into PrivateChatData and pairs the
 * result with the field's status in a CommonFieldData.
 */
package com.edu.aperture.private_chat.dispatcher

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmDecodedData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.stage.PrivateChatData
import javax.inject.Inject

class PrivateChatFsmDecoder @Inject constructor() :
    FsmFieldDecoder<FsmDecodedData, Predicate> {
    override fun decode(data: Predicate): FsmDecodedData {
        return decodeData(data)
    }

    override fun toRawData(fsm: Fsm): Predicate {
        return toRawData4(fsm)
    }

    fun toRawData4(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.private_chat)
    }

    fun decodeData(data: Predicate): CommonFieldData<PrivateChatData> {
        // decode accepts only the CommonFieldRawData made by toRawData4; any other Predicate
        // throws ClassCastException.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("SaleFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        val fieldData = data
        // The status is passed through unchanged; mapping it to a chat status is left to the
        // caller.
        return CommonFieldData(
            PrivateChatData.ADAPTER.decode(fieldData.field.data),
            fieldData.field.status
        )
    }
}
