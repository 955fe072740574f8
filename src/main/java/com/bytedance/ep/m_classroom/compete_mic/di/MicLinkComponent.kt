/*
 * Dagger subcomponent in child-fragment scope that injects a MicLinkFragment; its builder binds
 * that fragment instance into the graph, and that binding must be set before build or Dagger's
 * generated build fails.
 */
package com.bytedance.ep.m_classroom.compete_mic.di

import com.bytedance.ep.m_classroom.compete_mic.link.MicLinkFragment
import com.edu.classroom.base.di.ChildFragmentScope

import dagger.BindsInstance
import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent
interface MicLinkComponent {

    fun inject(fragment: MicLinkFragment)

    @Subcomponent.Builder
    interface MicLinkComponentBuilder {
        @BindsInstance
        fun bindFragment(fragment: MicLinkFragment): MicLinkComponentBuilder

        fun build(): MicLinkComponent
    }

}
