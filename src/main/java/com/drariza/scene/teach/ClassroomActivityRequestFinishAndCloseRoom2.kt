/*
 * Adapts a failure handler into a function object that logs each throwable and then passes it
 * unchanged to the wrapped handler.
 */
package com.drariza.scene.teach

import com.drariza.scene.teach.log.TeachLog

// failure callback of requestFinishAndCloseRoom: forwards the error
internal class ClassroomActivityRequestFinishAndCloseRoom2(
    private val onFailed: (Throwable) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        TeachLog.i("requestFinishAndCloseRoom onFailed=$it")
        onFailed(it)
    }
}
