/*
 * Shared logger object for page code, built by passing "page" to EduLogger.
 */
package com.edu.classroom.page

import com.edu.classroom.base.log.EduLogger

object PageLog : EduLogger("page")
