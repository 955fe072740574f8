/*
 * Exposes the Dagger builder for the teacher screen-share fragment's subcomponent.
 */
package com.bytedance.ep.m_classroom.teacher.injection

interface TeacherScreenShareBuilderProvider {
    fun getTeacherScreenShareBuilder(): TeacherScreenShareSubcomponent.TeacherScreenShareSubcomponentBuilder
}
