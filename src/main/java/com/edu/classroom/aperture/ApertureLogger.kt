/*
 * Shared logger for the aperture events, built on EduLogger with the name "aperture".
 */
package com.edu.classroom.aperture

import com.edu.classroom.base.log.EduLogger

object ApertureLogger : EduLogger("aperture")
