/*
 * Turns the follow field of a state-machine snapshot into typed data in two steps. toRawData wraps
 * fsm.follow in a CommonFieldRawData, and decode later reads that wrapper back, parsing the
 * payload bytes only while the field status is FollowOn.
 */
package com.edu.classroom.follow.fsm

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmDecodedData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.follow.FollowData
import javax.inject.Inject

class FollowFsmDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<FollowData?>, CommonFieldRawData> {

    override fun decode(data: Predicate): CommonFieldData<FollowData?> {
        return decodeFollowField(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapFollowField(fsm)
    }


    fun wrapFollowField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.follow)
    }

    /**
     * Any other status gives null data but keeps the status, so callers can still tell which state
     * the field is in. A Predicate of any other type throws ClassCastException.
     */
    fun decodeFollowField(data: Predicate): CommonFieldData<FollowData?> {
        if (data is CommonFieldRawData) {
            return if (data.field.status == FsmField.FieldStatus.FollowOn) {
                CommonFieldData(
                    FollowData.ADAPTER.decode(data.field.data),
                    data.field.status
                )
            } else {
                CommonFieldData(null, data.field.status)
            }
        } else throw ClassCastException("FollowFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
    }
}
