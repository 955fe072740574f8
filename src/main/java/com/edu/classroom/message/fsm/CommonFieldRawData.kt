/*
 * Wraps a raw FsmField; test matches another instance only when both hold equal fields.
 */
package com.edu.classroom.message.fsm

import edu.drariza.common.FsmField

data class CommonFieldRawData(val field : FsmField) : Predicate {
    override fun test(other: Any?): Boolean {
        if (other !is CommonFieldRawData) return false
        return field == other.field
    }
}
