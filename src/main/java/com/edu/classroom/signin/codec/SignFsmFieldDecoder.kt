/*
 * Converts the sign field of the classroom state-machine snapshot. toRawData wraps fsm.sign in a
 * CommonFieldRawData, and decode turns that raw data into a SignFieldData that keeps only the
 * field status.
 */
package com.edu.classroom.signin.codec

import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import com.edu.classroom.signin.field.SignFieldData
import edu.drariza.common.Fsm
import javax.inject.Inject

class SignFsmFieldDecoder @Inject constructor(): FsmFieldDecoder<SignFieldData, CommonFieldRawData> {
    override fun decode(data: Predicate): SignFieldData = decodeField(data)

    override fun toRawData(fsm: Fsm): CommonFieldRawData = encodeField(fsm)

    fun encodeField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.sign)
    }

    fun decodeField(data: Predicate): SignFieldData {
        // Any other Predicate type throws ClassCastException rather than returning a default, so
        // callers must pass what toRawData produces.
        when (data) {
            is CommonFieldRawData -> {
                return SignFieldData(data.field.status)
            }
            else -> throw ClassCastException("SignFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }
}
