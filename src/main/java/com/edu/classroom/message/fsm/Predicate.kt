/*
 * Declares a single yes-or-no test over any value, null included.
 */
package com.edu.classroom.message.fsm

interface Predicate {
    fun test(data: Any?): Boolean
}
