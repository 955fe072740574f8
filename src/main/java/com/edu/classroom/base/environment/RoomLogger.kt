/*
 * Passes "room" to the EduLogger constructor. EnvironmentReporter writes its quality records
 * through this logger.
 */
package com.edu.classroom.base.environment

import com.edu.classroom.base.log.EduLogger

object RoomLogger : EduLogger("room")
