/*
 * Turns the buzzer field of an Fsm snapshot into typed data: toRawData picks fsm.buzzer, and
 * decode parses that field's bytes into a BuzzerFSMStatusMessage paired with the field's status.
 */
package com.edu.classroom.buzzer.fsm

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.buzzer.BuzzerFSMStatusMessage
import edu.drariza.common.Fsm
import javax.inject.Inject

class BuzzerFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<BuzzerFSMStatusMessage>, CommonFieldRawData> {
    override fun decode(data: Predicate): CommonFieldData<BuzzerFSMStatusMessage> {
        // Only CommonFieldRawData is accepted; any other Predicate fails fast with a
        // ClassCastException.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("BuzzerFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        return CommonFieldData(
            BuzzerFSMStatusMessage.ADAPTER.decode(data.field.data),
            data.field.status
        )
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.buzzer)
    }
}
