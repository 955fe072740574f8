/*
 * Converts the vote field of a state-machine snapshot to and from its decoded form. toRawData
 * wraps fsm.vote unchanged in a CommonFieldRawData. decode then parses that field's data bytes
 * with the VoteData protobuf adapter and pairs the result with the field's status.
 */
package com.edu.classroom.vote.decode

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.vote.VoteData
import javax.inject.Inject

class VoteFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<VoteData>, CommonFieldRawData> {

    override fun decode(data: Predicate): CommonFieldData<VoteData> {
        return decodeFsmField(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapFsmField(fsm)
    }

    // packaging Vote data into a CommonFieldRawData object
    fun wrapFsmField(fsm: Fsm): CommonFieldRawData {
        return fsm.vote.let {
            CommonFieldRawData(it)
        }
    }

    // extract binary byte array from CommonFieldRawData and decode to VoteData
    fun decodeFsmField(data: Predicate): CommonFieldData<VoteData> {
        // Any other Predicate type is rejected with ClassCastException rather than mapped to a
        // default.
        if (data is CommonFieldRawData) {
            // Errors raised by the adapter while parsing are not caught here and reach the caller,
            // unlike in VoteMessageDecoder.
            return CommonFieldData(
                    VoteData.ADAPTER.decode(data.field.data),
                    data.field.status
            )
        } else {
            throw ClassCastException("VoteFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }
}
