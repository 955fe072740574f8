/*
 * Wraps a room status as a Predicate whose test matches only another RoomFieldRawData with an
 * equal status; null or other types give false.
 */
package com.edu.classroom.room.model

import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm

data class RoomFieldRawData(val status: Fsm.RoomStatus) : Predicate {
    override fun test(data: Any?): Boolean {
        return data != null &&
                data is RoomFieldRawData &&
                this.status == data.status
    }
}
