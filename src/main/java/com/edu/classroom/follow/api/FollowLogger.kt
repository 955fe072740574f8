/*
 * A single logger object that passes the tag "follow" to EduLogger.
 */
package com.edu.classroom.follow.api

import com.edu.classroom.base.log.EduLogger

object FollowLogger : EduLogger("follow")
