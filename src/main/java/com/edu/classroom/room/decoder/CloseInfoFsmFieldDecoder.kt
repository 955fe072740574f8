/*
 * Turns the close_info field of an Fsm into typed close data: toRawData wraps it in a
 * CommonFieldRawData, and decode parses the wrapped bytes with the FsmCloseInfoData adapter,
 * keeping the field's status beside the parsed message.
 */
package com.edu.classroom.room.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.common.FsmCloseInfoData
import javax.inject.Inject

/**
 * 课堂关闭信息
 */
class CloseInfoFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<FsmCloseInfoData>, CommonFieldRawData> {
    override fun decode(data: Predicate): CommonFieldData<FsmCloseInfoData> {
        if (data is CommonFieldRawData) {
            // Adapter decode errors are not caught here and propagate to the caller.
            return CommonFieldData(
                FsmCloseInfoData.ADAPTER.decode(
                    data.field.data
                ),
                data.field.status
            )
        } else {
            throw  ClassCastException("CloseInfoFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.close_info)
    }

}
