/*
 * Dagger component for watching a recorded class. It draws on BaseComponent's bindings and exposes
 * page, room, message, board, courseware, chat, quiz, media, mic, student-list and classroom-tool
 * services, plus SyncVideoManager for playback. A caller sets the playback id, room and user ids,
 * scene, client type and the BaseComponent on Builder, then calls build() and fetches services
 * from the accessors. Unlike ClassroomComponent4, it binds a playback id instead of an app id and
 * has no accessors for RtcApi, DualStreamProvider or SignInStateSource.
 */
package com.edu.classroom.core

import com.edu.classroom.EquipLinkController
import com.edu.classroom.LocalMediaController
import com.edu.classroom.MicSeatController
import com.edu.classroom.OnMicController
import com.edu.classroom.RoomVolumeController
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.board.BoardListener
import com.edu.classroom.buzzer.manager.BuzzerManager
import com.edu.classroom.courseware.api.CoursewareApi2
import com.edu.classroom.im.api.ChatManager
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.page.api.PageDataProvider
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.quiz.api.QuizApi
import com.edu.classroom.room.RoomService
import com.edu.classroom.stimulate.api.StimulateApi
import com.edu.classroom.tools.ballot.BallotController
import com.edu.classroom.tools.group.GroupManager
import com.edu.classroom.user.api.StudentListController
import com.edu.classroom.vote.VoteManager
import dagger.BindsInstance
import dagger.Component
import edu.drariza.common.ClientType
import javax.inject.Named

@ClassroomScope
@Component(dependencies = [BaseComponent::class])
interface PlaybackComponent : ServiceProvider2 {
    fun pageDataProvider(): PageDataProvider
    fun roomService(): RoomService
    fun messageDispatcher(): MessageDispatcher
    fun boardListener(): BoardListener
    fun coursewareApi(): CoursewareApi2
    fun playbackApi(): SyncVideoManager
    fun localMediaController(): LocalMediaController
    fun onMicController(): OnMicController
    fun equipLinkController(): EquipLinkController
    fun roomVolumeController(): RoomVolumeController
    fun playbackCallback(): PlaybackCallback
    fun studentListController(): StudentListController
    fun quizApi(): QuizApi
    fun micSeatController(): MicSeatController
    fun rtcStateProvider(): RtcStateProvider
    fun rtcStreamController(): RtcStreamController
    fun chatManager(): ChatManager
    fun voteManager(): VoteManager
    fun buzzerManager(): BuzzerManager
    fun stimulateApi(): StimulateApi
    fun ballotController(): BallotController
    fun groupManager(): GroupManager

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun setPlaybackId(@Named("playbackId") playbackId: Long): Builder

        @BindsInstance
        fun setRoomId(@Named("roomId") roomId: String): Builder

        @BindsInstance
        fun setUserId(@Named("userId") userId: String): Builder

        @BindsInstance
        fun setScene(scene: Scene): Builder

        @BindsInstance
        fun setClientType(clientType: ClientType): Builder

        /**
         * BaseComponent is a declared component dependency, so its provision methods become
         * bindings here, and build() throws if it was never set.
         */
        fun setBaseDependencies(baseComponent: BaseComponent): Builder

        fun build(): PlaybackComponent
    }
}
