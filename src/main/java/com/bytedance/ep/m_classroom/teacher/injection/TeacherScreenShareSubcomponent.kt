/*
 * Dagger subcomponent in the child-fragment scope for TeacherScreenShareFragment: bindFragment
 * makes the fragment itself injectable into its dependencies, build() creates the subcomponent,
 * and inject fills that fragment's injected members.
 */
package com.bytedance.ep.m_classroom.teacher.injection

import com.bytedance.ep.m_classroom.teacher.TeacherScreenShareFragment
import com.edu.classroom.base.di.ChildFragmentScope
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent
@ChildFragmentScope
interface TeacherScreenShareSubcomponent {

    @Subcomponent.Builder
    interface TeacherScreenShareSubcomponentBuilder {
        @BindsInstance
        fun bindFragment(fragment: TeacherScreenShareFragment): TeacherScreenShareSubcomponentBuilder

        fun build(): TeacherScreenShareSubcomponent
    }

    fun inject(fragment: TeacherScreenShareFragment)
}
