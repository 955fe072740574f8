/*
 * Declares the Dagger component for the playback scene, with PlaybackComponent as a dependency
 * that supplies shared bindings. Its builder binds room id, enter-from, user id, token, scene and
 * scene id as named instances, using the same keys as the live component. It receives the
 * PlaybackComponent through setSceneOptions. build() then gives a ClassroomUiScope graph that
 * injects ClassroomPlaybackFragment and, through the extended interfaces, the playback mask, vote
 * and stimulate screens.
 */
package com.bytedance.ep.m_classroom.scene.playback.di

import com.bytedance.ep.m_classroom.base.di.ClassroomUiScope
import com.bytedance.ep.m_classroom.mask.playback.PlaybackMaskInjector
import com.bytedance.ep.m_classroom.scene.ClassroomScene
import com.bytedance.ep.m_classroom.scene.playback.ClassroomPlaybackFragment
import com.bytedance.ep.m_classroom.stimulate.injector.PlaybackStimulateFragmentInjector
import com.bytedance.ep.m_classroom.vote.di.PlaybackVoteFragmentInjector
import com.edu.classroom.core.PlaybackComponent
import com.edu.classroom.core.Scene

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named

@Component(dependencies = [PlaybackComponent::class])
@ClassroomUiScope
interface PlaybackSceneComponent : ClassroomScene, PlaybackMaskInjector,
    PlaybackVoteFragmentInjector, PlaybackStimulateFragmentInjector {
    fun inject(fragment: ClassroomPlaybackFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun setRoomId(@Named("roomId") roomId: String): Builder

        @BindsInstance
        fun setEnterFrom(@Named("enter_from") enterFrom: String): Builder

        @BindsInstance
        fun setUserId(@Named("user_id") userId: String): Builder

        @BindsInstance
        fun setToken(@Named("token") token: String): Builder

        @BindsInstance
        fun setScene(@Named("scene") scene: Scene): Builder

        @BindsInstance
        fun setSceneId(@Named("scene_id") sceneId: String): Builder

        // Supplies the declared PlaybackComponent dependency, and build() requires it.
        fun setSceneOptions(sceneOptions: PlaybackComponent): Builder

        fun build(): PlaybackSceneComponent
    }
}
