package com.edu.classroom.base.preload.resource

import com.edu.classroom.base.log.EduLogger

/**
 *  Preload 模块 log 工具类
 */
object PreloadLogger : EduLogger("preload")
