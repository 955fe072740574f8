/*
 * Exposes the builder StudentListFragment uses to create its injection subcomponent.
 */
package com.bytedance.ep.m_classroom.student

interface StudentListComponent {
    val studentListBuilder: StudentListSubcomponent.StudentListSubcomponentBuilder
}
