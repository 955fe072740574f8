/*
 * Turns the stage field of an FSM snapshot into StageFieldData: toRawData takes the field alone,
 * without an update time, and decode parses its bytes into a Stage.
 */
package com.edu.aperture.decoder

import com.edu.aperture.data.StageFieldData
import com.edu.aperture.data.StageFieldRawData
import com.edu.classroom.message.fsm.FsmDecodedData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.stage.Stage
import javax.inject.Inject

class StageFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<StageFieldData, StageFieldRawData> {
    override fun decode(data: Predicate): StageFieldData {
        return toFieldData(data)
    }

    override fun toRawData(fsm: Fsm): StageFieldRawData {
        return StageFieldRawData(fsm.stage)
    }

    private fun toFieldData(data : Predicate) : StageFieldData{
        if (data !is StageFieldRawData){
            throw ClassCastException("StageFsmFieldDecoder: Parameter data should be a StageFieldRawData!")
        }
        // Unlike the link-mic decoder, the payload is parsed whatever the field status is, and
        // nothing here catches a decoding error.
        return StageFieldData(data.field.seq_id, Stage.ADAPTER.decode(data.field.data))
    }
}
