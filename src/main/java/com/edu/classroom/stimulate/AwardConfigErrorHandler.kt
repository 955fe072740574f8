/*
 * A Throwable callback whose body is empty, so errors stop here.
 */
package com.edu.classroom.stimulate

internal object AwardConfigErrorHandler : (Throwable) -> Unit {

    // Failures are ignored.
    override fun invoke(throwable: Throwable) {
    }
}
