/*
 * Converts the "survey" field of a full FSM snapshot into typed data. toRawData wraps fsm.survey,
 * and decode turns that wrapper back into a status plus survey payload. The payload bytes are
 * parsed only for SurveyOn; every other status carries null data.
 */
package com.edu.survey.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmDecodedData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.survey.SurveyData
import javax.inject.Inject

class SurveyFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<SurveyData?>, CommonFieldRawData> {
    override fun decode(data: Predicate): CommonFieldData<SurveyData?> {
        return decodeField(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return toFieldRawData(fsm)
    }

    fun toFieldRawData(fsm: Fsm): CommonFieldRawData = CommonFieldRawData(fsm.survey)

    fun decodeField(data: Predicate): CommonFieldData<SurveyData?> {
        // Any Predicate that is not a CommonFieldRawData, as built by toFieldRawData, is rejected
        // with a ClassCastException instead of being decoded.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("SurveyFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }

        // Skipping the decode for non-SurveyOn statuses fits BaseSurveyManager, which reads the
        // data only when the status is SurveyOn.
        return if (data.field.status == FsmField.FieldStatus.SurveyOn)
            CommonFieldData(
                status=data.field.status,
                data=SurveyData.ADAPTER.decode(data.field.data)
            )
        else
            CommonFieldData(
                status=data.field.status,
                data=null
            )
    }
}
