/*
 * Converts the board field of an Fsm message into raw form, and decodes that raw form into typed
 * BoardData paired with its status. toRawData wraps fsm.board in a CommonFieldRawData. decode
 * expects that same wrapper back, runs BoardData.ADAPTER over the field's bytes and keeps the
 * field's status alongside.
 */
package com.edu.classroom.board.convert

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmDecodedData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.board.BoardData
import edu.drariza.common.Fsm
import javax.inject.Inject

/**
 * 课件的 FSM 协议的转换器
 *
 */
class BoardFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<BoardData>, CommonFieldRawData> {
    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return buildRawData(fsm)
    }

    override fun decode(data: Predicate): CommonFieldData<BoardData> {
        return parseFieldData(data)
    }

    fun buildRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.board)
    }

    /**
     * Any Predicate other than CommonFieldRawData throws ClassCastException. Errors raised by
     * BoardData.ADAPTER.decode are not caught here and reach the caller.
     */
    fun parseFieldData(data: Predicate): CommonFieldData<BoardData> {
        if (data is CommonFieldRawData) {
            return CommonFieldData<BoardData>(
                BoardData.ADAPTER.decode(data.field.data),
                data.field.status
            )
        } else {
            throw ClassCastException("AuthFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }
}
