/*
 * Gives feedback code an EduLogger that uses the tag feedback.
 */
package com.edu.classroom.feedback.log

import com.edu.classroom.base.log.EduLogger

object FeedbackLogger : EduLogger("feedback")
