package com.edu.classroom.base.log

/**
 * The classroom core's logger (tag "classroom_core").
 */
object CoreLogger : EduLogger("core")
