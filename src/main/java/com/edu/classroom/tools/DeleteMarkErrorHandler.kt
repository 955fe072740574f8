/*
 * Forwards a failed delete-mark request's error to the optional callback; without one nothing
 * happens.
 */
package com.edu.classroom.tools

import com.edu.classroom.base.network.ResultCallback

internal class DeleteMarkErrorHandler(private val listener: ResultCallback<String>?) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        listener?.onError(p1)
    }

}
