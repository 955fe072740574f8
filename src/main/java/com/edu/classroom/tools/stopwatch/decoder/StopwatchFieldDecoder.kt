/*
 * Converts the stopwatch part of an Fsm message into CommonFieldData for subscribers. toRawData
 * wraps fsm.stopwatch in CommonFieldRawData. decode then reads that field's bytes with
 * StopwatchFsmData.ADAPTER, except when the status is StopwatchOff, where the payload is left
 * null.
 */
package com.edu.classroom.tools.stopwatch.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField.FieldStatus
import edu.drariza.stopwatch.StopwatchFsmData
import javax.inject.Inject

class StopwatchFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<StopwatchFsmData?>, CommonFieldRawData> {

    override fun decode(data: Predicate): CommonFieldData<StopwatchFsmData?> {
        return decodeData(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.stopwatch)
    }

    private fun decodeData(data: Predicate): CommonFieldData<StopwatchFsmData?> {

        // Any other Predicate type fails immediately with a ClassCastException.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("StopWatchFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        // An Off status skips decoding. StopwatchManager then sees null data and builds an OFF
        // snapshot with default fields.
        return if (data.field.status == FieldStatus.StopwatchOff) {
            CommonFieldData(null, data.field.status)
        } else {
            CommonFieldData(
                StopwatchFsmData.ADAPTER.decode(data.field.data),
                data.field.status
            )
        }
    }
}
