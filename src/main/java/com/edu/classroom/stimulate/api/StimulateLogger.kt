/*
 * Logger named "stimulate"; decode failures are recorded as msg_decode_error.
 */
package com.edu.classroom.stimulate.api

import com.edu.classroom.base.log.EduLogger

object StimulateLogger: EduLogger("stimulate") {

    fun logDecodeError(e: Throwable) {
        e("msg_decode_error", e)
    }
}
