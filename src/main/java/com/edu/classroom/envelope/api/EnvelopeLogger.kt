/*
 * Provides one shared logger tagged "envelope" for envelope code.
 */
package com.edu.classroom.envelope.api

import com.edu.classroom.base.log.EduLogger

object EnvelopeLogger : EduLogger("envelope")
