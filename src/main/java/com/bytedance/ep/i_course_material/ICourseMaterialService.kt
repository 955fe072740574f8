/*
 * Builds a non-null course material Fragment from a course id, a lesson id, an extra Bundle and an
 * autoRefresh flag.
 */
package com.bytedance.ep.i_course_material

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.news.common.service.manager.IService

interface ICourseMaterialService : IService{
    fun newCourseMaterialFragment(courseId: Long, lessonId: Int, params: Bundle, autoRefresh: Boolean): Fragment
}
