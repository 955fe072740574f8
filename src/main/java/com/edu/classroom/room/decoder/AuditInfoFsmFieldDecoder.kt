/*
 * Turns the audit field of an Fsm into typed data: toRawData wraps fsm.audit in a
 * CommonFieldRawData, and decode parses that wrapper's encoded bytes with the FsmAuditInfoData
 * adapter and pairs the result with the field's status.
 */
package com.edu.classroom.room.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.common.FsmAuditInfoData
import javax.inject.Inject

/**
 * 审核信息
 */
class AuditInfoFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<FsmAuditInfoData>, CommonFieldRawData> {
    override fun decode(data: Predicate): CommonFieldData<FsmAuditInfoData> {
        // Only CommonFieldRawData is accepted; any other Predicate throws ClassCastException.
        if (data is CommonFieldRawData) {
            return CommonFieldData(
                FsmAuditInfoData.ADAPTER.decode(
                    data.field.data
                ),
                data.field.status
            )
        } else {
            throw  ClassCastException("CloseInfoFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.audit)
    }

}
