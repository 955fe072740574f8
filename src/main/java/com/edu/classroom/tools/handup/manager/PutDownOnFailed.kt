/*
 * Forwards each failure to the optional callback as a plain function; with a null callback the
 * error is dropped.
 */
package com.edu.classroom.tools.handup.manager

internal class PutDownOnFailed(private val onFailed: ((Throwable) -> Unit)?) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        onFailed?.invoke(e)
    }
}
