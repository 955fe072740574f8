/*
 * Single shared logger object for ballot code, constructed with the name ballot.
 */
package com.edu.classroom.tools.ballot

import com.edu.classroom.base.log.EduLogger

internal object BallotLogger : EduLogger("ballot")
