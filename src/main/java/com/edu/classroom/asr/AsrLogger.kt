/*
 * Shared EduLogger constructed with the name "asr", written to by AsrSession's engine callback.
 */
package com.edu.classroom.asr

import com.edu.classroom.base.log.EduLogger

object AsrLogger : EduLogger("asr")
