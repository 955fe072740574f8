/*
 * Single shared EduLogger for playback code, constructed with the string playback.
 */
package com.edu.classroom.playback.log

import com.edu.classroom.base.log.EduLogger

object PlaybackLogger : EduLogger("playback")
