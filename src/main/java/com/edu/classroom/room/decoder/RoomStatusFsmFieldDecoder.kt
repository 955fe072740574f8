/*
 * Maps an Fsm's room_status to RoomFieldData: toRawData wraps it in a RoomFieldRawData and decode
 * unwraps it, with no byte parsing.
 */
package com.edu.classroom.room.decoder

import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import com.edu.classroom.message.fsm.RoomFieldData
import com.edu.classroom.room.model.RoomFieldRawData
import edu.drariza.common.Fsm
import javax.inject.Inject

/**
 * 课堂状态
 */
class RoomStatusFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<RoomFieldData, RoomFieldRawData> {

    override fun decode(data: Predicate): RoomFieldData {
        // Unchecked cast: any other Predicate type fails with ClassCastException.
        return RoomFieldData((data as RoomFieldRawData).status)
    }

    override fun toRawData(fsm: Fsm): RoomFieldRawData {
        return RoomFieldRawData(fsm.room_status)
    }

}
