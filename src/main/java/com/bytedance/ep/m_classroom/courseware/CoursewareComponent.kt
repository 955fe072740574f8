/*
 * Injection contract whose inject call CoursewareFragment.onAttach uses to fill the fragment's
 * @Inject fields.
 */
package com.bytedance.ep.m_classroom.courseware

interface CoursewareComponent {
    fun inject(fragment: CoursewareFragment)
}
