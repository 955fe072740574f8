/*
 * A shared logger for message code, built on EduLogger with the name "message".
 */
package com.edu.classroom.channel.message

import com.edu.classroom.base.log.EduLogger

object MessageLog : EduLogger("message") {
}
