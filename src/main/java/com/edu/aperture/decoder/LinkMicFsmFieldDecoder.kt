/*
 * Turns the link-mic field of an FSM snapshot into LinkMicFieldData in two steps: toRawData pairs
 * the field with the snapshot's update time, and decode parses that raw form. decode must receive
 * a LinkMicFieldRawData, or it throws ClassCastException.
 */
package com.edu.aperture.decoder

import com.edu.aperture.data.LinkMicFieldData
import com.edu.aperture.data.LinkMicFieldRawData
import com.edu.classroom.message.fsm.FsmDecodedData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.stage.LinkMicData
import javax.inject.Inject

class LinkMicFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<LinkMicFieldData, LinkMicFieldRawData> {
    override fun decode(data: Predicate): LinkMicFieldData {
        return toFieldData(data)
    }

    override fun toRawData(fsm: Fsm): LinkMicFieldRawData {
        return LinkMicFieldRawData(fsm.update_time_ms, fsm.link_mic)
    }

    private fun toFieldData(data : Predicate) : LinkMicFieldData{
        var responseData : LinkMicFieldData
        if (data !is LinkMicFieldRawData){
            throw ClassCastException("LinkMicFsmFieldDecoder: Parameter data should be a LinkMicFieldRawData!")
        }
        // Only the LinkMicOn status has a payload to parse; any other status keeps its sequence
        // id, time and status but sets data to null.
        if (data.field.status != FsmField.FieldStatus.LinkMicOn) {
            responseData =  LinkMicFieldData(data.field.seq_id, data.updateTimeMs, null, data.field.status)
        }else{
            responseData =  LinkMicFieldData(data.field.seq_id, data.updateTimeMs, LinkMicData.ADAPTER.decode(data.field.data), data.field.status)
        }
        return responseData
    }
}
