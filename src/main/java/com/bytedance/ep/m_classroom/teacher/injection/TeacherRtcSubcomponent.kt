/*
 * Dagger subcomponent in the child-fragment scope: its builder takes the TeacherRtcFragment as a
 * bound instance, build() creates the subcomponent, and inject7 then fills that fragment's
 * injected members.
 */
package com.bytedance.ep.m_classroom.teacher.injection

import com.bytedance.ep.m_classroom.teacher.TeacherRtcFragment
import com.edu.classroom.base.di.ChildFragmentScope
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent
@ChildFragmentScope
interface TeacherRtcSubcomponent {

    @Subcomponent.Builder
    interface TeacherRtcSubcomponentBuilder {
        @BindsInstance
        fun bindFragment(fragment: TeacherRtcFragment): TeacherRtcSubcomponentBuilder

        fun build(): TeacherRtcSubcomponent
    }

    fun inject7(fragment: TeacherRtcFragment)
}
