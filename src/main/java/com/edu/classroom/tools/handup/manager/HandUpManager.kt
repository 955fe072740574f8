package com.edu.classroom.tools.handup.manager

import edu.drariza.handup.HandupResponse

/**
 * The student's hand-up; HandUpManagerImpl implements it.
 */
interface HandUpManager {
    /** Raises the user's hand in the room; the callbacks get the server's answer on the main thread. */
    fun handUp(roomId: String, userId: String, onSuccess: ((HandupResponse) -> Unit)?, onFailed: ((Throwable) -> Unit)?)
}
