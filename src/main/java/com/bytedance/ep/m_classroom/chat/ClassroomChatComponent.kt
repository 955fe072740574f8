/*
 * Dagger subcomponent scoped to a child fragment. Its builder takes the chat fragment as a bound
 * instance and then injects into that fragment.
 */
package com.bytedance.ep.m_classroom.chat

import com.edu.classroom.base.di.ChildFragmentScope
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent
@ChildFragmentScope
interface ClassroomChatComponent {

    fun inject(fragment: ClassroomChatFragment)

    @Subcomponent.Builder
    interface ClassroomChatComponentBuilder {
        fun build(): ClassroomChatComponent
        @BindsInstance
        fun setFragment(fragment: ClassroomChatFragment): ClassroomChatComponentBuilder
    }
}
