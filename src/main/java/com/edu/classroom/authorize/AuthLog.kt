/*
 * Shared logger, tagged "auth", for this package's log output.
 */
package com.edu.classroom.authorize

import com.edu.classroom.base.log.EduLogger

object AuthLog : EduLogger("auth")
