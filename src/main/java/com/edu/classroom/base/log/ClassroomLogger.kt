/*
 * Shared logger. The secondary constructor turns "classroom" into tag classroom_classroom and log
 * type classroom_classroom_log.
 */
package com.edu.classroom.base.log

object ClassroomLogger : EduLogger("classroom")
