/*
 * Logger tagged "dark"; logInfo forwards a message at info level.
 */
package com.edu.classroom.tools.dark.log

import com.edu.classroom.base.log.EduLogger

object DarkLogger : EduLogger("dark") {
    fun logInfo(msg: String) {
        info(msg)
    }
}
