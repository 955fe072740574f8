/*
 * Pairs a raw link-mic FSM field with its update time; test matches another instance only when
 * both the field and the time are equal.
 */
package com.edu.aperture.data

import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.FsmField

data class LinkMicFieldRawData(
    val updateTimeMs : Long,
    val field : FsmField
) : Predicate{
    override fun test(o: Any?): Boolean {
        if (o == null || o !is LinkMicFieldRawData) {
            return false
        }
        return field == o.field && updateTimeMs == o.updateTimeMs
    }

}
