/*
 * Exposes the Dagger builder for the teacher RTC fragment's subcomponent.
 */
package com.bytedance.ep.m_classroom.teacher.injection

interface TeacherRtcBuilderProvider {
    fun getTeacherRtcBuilder(): TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder
}
