package com.edu.classroom.gesture.api

import com.edu.classroom.base.log.EduLogger

/**
 *  手势数据和交互相关的日志
 */
object GestureLogger : EduLogger("gestureLog")
