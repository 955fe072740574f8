/*
 * One-method contract for trying to log that the course material list was shown.
 */
package com.bytedance.ep.i_course_material

interface CourseMaterialLogger {
    fun tryLogCourseMaterialListShow()
}
