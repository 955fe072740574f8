/*
 * Declares a Dagger subcomponent for the carousel fragment under ChildFragmentScope. Callers bind
 * the fragment through the builder, call build, and then call inject on that fragment.
 */
package com.bytedance.ep.m_classroom.carousel.di

import com.bytedance.ep.m_classroom.carousel.CarouselFragment
import com.edu.classroom.base.di.ChildFragmentScope

import dagger.BindsInstance
import dagger.Subcomponent

@ChildFragmentScope
@Subcomponent
interface CarouselSubcomponent {

    fun inject(fragment: CarouselFragment)

    @Subcomponent.Builder
    interface Builder {
        // Puts the fragment instance itself into the graph so that scoped dependencies can receive
        // it.
        @BindsInstance
        fun bindFragment(fragment: CarouselFragment): Builder

        fun build(): CarouselSubcomponent
    }
}
