/*
 * Turns an optional success callback into a non-null function that passes each PutDownResponse on,
 * or ignores it when null.
 */
package com.edu.classroom.tools.handup.manager

import edu.drariza.handup.PutDownResponse

internal class PutDownOnSuccess(private val onSuccess: ((PutDownResponse) -> Unit)?) :
    (PutDownResponse) -> Unit {
    override fun invoke(response: PutDownResponse) {
        onSuccess?.invoke(response)
    }
}
