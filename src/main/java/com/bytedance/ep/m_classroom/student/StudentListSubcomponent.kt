/*
 * A Dagger subcomponent, scoped to a child fragment, that injects StudentListFragment. Its builder
 * binds the fragment instance so bindings can depend on it.
 */
package com.bytedance.ep.m_classroom.student

import com.edu.classroom.base.di.ChildFragmentScope
import dagger.BindsInstance
import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent
interface StudentListSubcomponent {
    fun inject(fragment: StudentListFragment)

    @Subcomponent.Builder
    interface StudentListSubcomponentBuilder {
        fun build(): StudentListSubcomponent

        @BindsInstance
        fun setFragment(fragment: StudentListFragment): StudentListSubcomponentBuilder
    }
}
