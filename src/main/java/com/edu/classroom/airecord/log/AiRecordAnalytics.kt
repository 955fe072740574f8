/*
 * Shared EduLogger instance constructed with the name "record".
 */
package com.edu.classroom.airecord.log

import com.edu.classroom.base.log.EduLogger

object AiRecordAnalytics : EduLogger("record")
