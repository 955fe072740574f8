/*
 * Wraps a success handler as a function object. Each call logs the response, passes it to the
 * wrapped handler and only then finishes the given activity, so the handler runs before finish is
 * requested.
 */
package com.drariza.scene.teach

import com.drariza.scene.teach.log.TeachLog
import edu.drariza.room.FinishAndCloseRoomResponse

// success callback of requestFinishAndCloseRoom: forwards the response, then closes the activity
internal class ClassroomActivityRequestFinishAndCloseRoom1(
    private val activity: ClassroomActivity,
    private val onSuccess: (FinishAndCloseRoomResponse) -> Unit,
) : (FinishAndCloseRoomResponse) -> Unit {
    override fun invoke(response: FinishAndCloseRoomResponse) {
        TeachLog.i("requestFinishAndCloseRoom onSuccess=$response")
        onSuccess(response)
        activity.finish()
    }
}
