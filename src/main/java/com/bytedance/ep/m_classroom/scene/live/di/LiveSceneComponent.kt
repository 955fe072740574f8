/*
 * Declares the Dagger component for the live classroom scene. Its builder takes named strings, a
 * Scene and a ClassroomComponent4, and build() yields one ClassroomUiScope graph that injects
 * ClassroomLiveFragment. Because the interface also extends the mask, settings, student list, like
 * rank, sign, mic apply, stimulate, vote and class state injectors, that same graph serves those
 * screens too.
 */
package com.bytedance.ep.m_classroom.scene.live.di

import com.bytedance.ep.m_classroom.base.di.ClassroomUiScope
import com.bytedance.ep.m_classroom.compete_mic.di.MicApplyInjector
import com.bytedance.ep.m_classroom.mask.live.LiveMaskInjector
import com.bytedance.ep.m_classroom.scene.ClassroomScene
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragment
import com.bytedance.ep.m_classroom.setting.SettingFragmentComponent
import com.bytedance.ep.m_classroom.sign.di.SignInjector
import com.bytedance.ep.m_classroom.state.ClassStateInjector
import com.bytedance.ep.m_classroom.stimulate.injector.LiveStimulateFragmentInjector
import com.bytedance.ep.m_classroom.stimulate.rank.like.LikeRankComponent
import com.bytedance.ep.m_classroom.student.StudentListComponent
import com.bytedance.ep.m_classroom.vote.di.LiveVoteFragmentInjector
import com.edu.classroom.core.ClassroomComponent4
import com.edu.classroom.core.Scene

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named

@Component
@ClassroomUiScope
interface LiveSceneComponent : ClassroomScene, LiveMaskInjector, SettingFragmentComponent,
    StudentListComponent, LikeRankComponent, SignInjector, MicApplyInjector, LiveStimulateFragmentInjector,
    LiveVoteFragmentInjector, ClassStateInjector {

    fun inject(fragment: ClassroomLiveFragment)

    @Component.Builder
    interface ClassroomLiveComponentBuilder {
        @BindsInstance
        fun roomId(@Named("roomId") roomId: String): ClassroomLiveComponentBuilder

        // Despite its name, this setter binds the string under "enter_from", the same key the
        // playback builder uses for its enter-from value.
        @BindsInstance
        fun sessionId(@Named("enter_from") enterFrom: String): ClassroomLiveComponentBuilder

        @BindsInstance
        fun userId(@Named("user_id") userId: String): ClassroomLiveComponentBuilder

        @BindsInstance
        fun token(@Named("token") token: String): ClassroomLiveComponentBuilder

        @BindsInstance
        fun scene(@Named("scene") scene: Scene): ClassroomLiveComponentBuilder

        // The value is bound under "scene_id", not under any uid key.
        @BindsInstance
        fun platformUid(@Named("scene_id") sceneId: String): ClassroomLiveComponentBuilder

        // This setter lacks @BindsInstance, so Dagger treats its argument as a module or
        // dependency instance and does not expose it as a plain binding.
        fun core(core: ClassroomComponent4): ClassroomLiveComponentBuilder

        fun build(): LiveSceneComponent
    }

}
