/*
 * Dagger component for a live classroom that serves room, messaging, page, quiz, courseware,
 * sign-in, board, chat, stimulation, student-list, RTC and media, playback-callback and
 * classroom-tool services from one graph. Callers create it through Builder by passing the room,
 * user and app ids, scene and client type, then fetch services through the accessors. Bindings
 * marked @ClassroomScope yield one shared instance per built component, so all services fetched
 * from that component see the same scoped objects. Unscoped bindings yield a new object on each
 * call.
 */
package com.edu.classroom.core

import com.edu.classroom.DualStreamProvider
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
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.quiz.api.QuizApi
import com.edu.classroom.room.RoomService
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.signin.config.SignInStateSource
import com.edu.classroom.stimulate.api.StimulateApi
import com.edu.classroom.tools.ballot.BallotController
import com.edu.classroom.tools.group.GroupManager
import com.edu.classroom.user.api.StudentListController
import com.edu.classroom.vote.VoteManager
import dagger.BindsInstance
import dagger.Component
import edu.drariza.common.ClientType
import javax.inject.Named

/**
 * 课堂级共享中间层组件（classroom, 教室级别），定义课堂级别的共享信息
 */
@ClassroomScope
@Component
interface ClassroomComponent4: ServiceProvider2 {

    // Room and related
    fun roomApi(): RoomService
    /**
     * Each accessor is a Dagger provision method, and the generated component returns the binding
     * its graph holds for that return type.
     */
    fun messageApi(): MessageDispatcher
    fun pageApi(): PageDataProvider
    fun quizApi(): QuizApi
    fun coursewareApi(): CoursewareApi2
    fun signinApi(): SignInStateSource
    fun boardApi(): BoardListener
    fun imApi(): ChatManager
    fun stimulateApi(): StimulateApi
    fun userApi(): StudentListController
    fun rtcStateProvider(): RtcStateProvider
    fun rtcStreamController(): RtcStreamController
    fun dualStreamProvider(): DualStreamProvider
    fun rtcApi(): RtcApi
    fun micSeatController(): MicSeatController
    fun onMicController(): OnMicController
    fun equipLinkController(): EquipLinkController
    fun roomVolumeController(): RoomVolumeController
    fun localMediaController(): LocalMediaController
    fun playbackCallback(): PlaybackCallback
    fun voteApi(): VoteManager
    fun buzzerApi(): BuzzerManager
    fun ballotApi(): BallotController
    fun groupApi(): GroupManager

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun setRoomId(@Named("roomId") roomId: String): Builder

        @BindsInstance
        fun setUserId(@Named("userId") userId: String): Builder

        @BindsInstance
        fun setAppId(@Named("appId") appId: String): Builder

        @BindsInstance
        fun setScene(scene: Scene): Builder

        @BindsInstance
        fun setClientType(clientType: ClientType): Builder

        /**
         * Dependencies
         */
        fun setBaseDependencies(baseComponent: BaseComponent): Builder

        fun build(): ClassroomComponent4
    }

}
