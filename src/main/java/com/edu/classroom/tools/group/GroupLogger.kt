package com.edu.classroom.tools.group

import com.edu.classroom.base.log.EduLogger

/**
 * 分组Logger
 */
object GroupLogger : EduLogger("group")
