/*
 * Internal EduLogger instance with the "courseware" tag, used by CoursewareErrorMonitor.
 */
package com.edu.classroom.courseware.api.provider

import com.edu.classroom.base.log.EduLogger

internal object CoursewareLogger : EduLogger("courseware")
