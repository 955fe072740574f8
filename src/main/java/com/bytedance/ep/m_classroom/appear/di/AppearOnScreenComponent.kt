/*
 * Defines a Dagger subcomponent in child-fragment scope. Its builder binds the
 * AppearOnScreenFragment instance, and inject fills that fragment's injected members.
 */
package com.bytedance.ep.m_classroom.appear.di

import com.bytedance.ep.m_classroom.appear.AppearOnScreenFragment
import com.edu.classroom.base.di.ChildFragmentScope
import dagger.BindsInstance
import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent
interface AppearOnScreenComponent {

    fun inject(fragment: AppearOnScreenFragment)

    @Subcomponent.Builder
    interface AppearOnScreenBuilder {
        @BindsInstance
        fun fragment(fragment: AppearOnScreenFragment): AppearOnScreenBuilder

        fun build(): AppearOnScreenComponent
    }

}
