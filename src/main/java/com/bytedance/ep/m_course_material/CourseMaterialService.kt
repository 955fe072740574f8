package com.bytedance.ep.m_course_material

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.ep.i_course_material.ICourseMaterialService
import com.bytedance.ep.m_course_material.fragment.course_material.CourseMaterialFragment

/**
 * ICourseMaterialService (ServiceImplRegistry names this class): the course material page for a
 * course's play page. Its folders open as their own page ("//teacher_pdf_file_list", launch mode 1);
 * params is the page's log extra; the list is logged as shown once loaded when autoRefresh is set.
 */
class CourseMaterialService : ICourseMaterialService {
    override fun newCourseMaterialFragment(courseId: Long, lessonId: Int, params: Bundle, autoRefresh: Boolean): Fragment {
        return CourseMaterialFragment.newInstance(
            courseId = courseId,
            launchMode = 1,
            logExtra = params,
            logShown = autoRefresh
        )
    }
}
