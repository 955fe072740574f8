/*
 * Wraps a raw stage FSM field; test matches another instance on the field alone, since no update
 * time is kept.
 */
package com.edu.aperture.data

import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.FsmField

data class StageFieldRawData(
    val field : FsmField
) : Predicate{
    override fun test(o: Any?): Boolean {
        return o != null && o is StageFieldRawData && field == o.field
    }
}
