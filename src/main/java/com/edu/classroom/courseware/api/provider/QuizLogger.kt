/*
 * Public EduLogger singleton constructed with the "quiz" tag.
 */
package com.edu.classroom.courseware.api.provider

import com.edu.classroom.base.log.EduLogger

object QuizLogger : EduLogger("quiz")
