/*
 * Drives the off-stage student card from a teacher's stage update to the screen inside a live
 * classroom. The test builds an RTC test room, a stage rotate handler over its stream managers and
 * a CarouselController over that handler. It hosts AppearOnScreenFragment inside a Classroom
 * fragment, whose dagger component gives the fragment that controller and a user list. Each
 * teacher call posts a Stage with a rising seq. The test then idles until the card appears, then
 * until it has moved, then until it is gone. Between updates it waits for the handler's coroutines
 * to finish, so each stage is compared with the one the handler settled on.
 */
package com.bytedance.ep.m_classroom.appear

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.appear.di.AppearCallback
import com.bytedance.ep.m_classroom.appear.di.AppearOnScreenComponent
import com.bytedance.ep.m_classroom.appear.widget.SimpleCoordinateContainer
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.carousel.CarouselController
import com.edu.aperture.ApertureStreamManagerFactory
import com.edu.aperture.ApertureStreamStateManagerFactory
import com.edu.aperture.RtcStreamProviderFactory
import com.edu.aperture.StageRotateHandlerFactory
import com.edu.aperture.StageRotateHandlerMembersInjector
import com.edu.aperture.decoder.ProviderFactory
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.rtc.RtcTestRoom
import com.edu.classroom.rtc.manager.RtcManager
import com.edu.classroom.user.api.RoomUserController
import com.edu.classroom.user.api.StudentListController
import edu.drariza.common.ClientType
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserHandUpAttr
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserStageStatus
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.stage.Stage
import edu.drariza.stage.StagePoint
import edu.drariza.stage.StagePosition
import edu.drariza.stage.UserStageInfo
import edu.drariza.student.list.GetUserListResponse
import edu.drariza.student.list.StudentListChannelData
import io.reactivex.Single
import kotlinx.coroutines.Job
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Students on the screen: a student whom the teacher puts at a place off the main stage gets a
 * card there, moved as the teacher moves it and taken away when the student leaves, through the
 * carousel's stage rotator as the classroom screen's component joins it.
 */
@RunWith(RobolectricTestRunner::class)
class AppearOnScreenFragmentJobTest {

    /**
     * Playback callback with empty bodies. CarouselController takes one, but this room is live, so
     * nothing is played back.
     */
    private class NoPlayer : PlaybackCallback {
        override fun onStart(playerListenerStub: PlayerListenerStub) {}
        override fun onStop(playerListenerStub: PlayerListenerStub) {}
    }

    /** The user part's list controller over the room's users. */
    private class Users(users: RoomUserController) : StudentListController, RoomUserController by users {
        /**
         * These four overrides do nothing or hand back a Single that never emits, so a list fetch
         * never completes. Every other RoomUserController member goes to the wrapped room users.
         */
        override fun refreshStudentList() {}
        override fun updateStudentList(data: StudentListChannelData) {}
        /**
         * Single.never() neither succeeds nor fails, so anything waiting on this fetch just keeps
         * waiting.
         */
        override fun getUserInfoList2(userIds: List<String>): Single<GetUserInfoResponse> = Single.never()
        override fun getStudentList(offset: Int, limit: Int): Single<GetUserListResponse> = Single.never()
    }

    /** The classroom screen: it hands the fragment its builder, as its component does. */
    class Classroom : Fragment(), AppearCallback {
        /**
         * Read only when the fragment's view model factory resolves its dagger.Lazy. The test sets
         * it in apply before the fragment is added.
         */
        lateinit var controller: CarouselController
        /**
         * Handed to the fragment as its user info manager in inject below. Like controller, it
         * must be set before the child fragment attaches.
         */
        lateinit var users: StudentListController

        /**
         * The container gets the appearContainer id so the child transaction can add
         * AppearOnScreenFragment into it. That is why this view must exist before that transaction
         * runs.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.appearContainer }

        /**
         * The builder ignores the fragment it is given and returns itself. build() yields a
         * component whose inject sets the fragment's two fields by hand through the members
         * injector.
         */
        override fun getAppearOnScreenBuilder() = object : AppearOnScreenComponent.AppearOnScreenBuilder {
            override fun fragment(fragment: AppearOnScreenFragment) = this
            override fun build() = object : AppearOnScreenComponent {
                override fun inject(fragment: AppearOnScreenFragment) {
                    // The factory wraps controller in dagger.Lazy, so the field is read when the
                    // view model is first built, not when inject runs.
                    AppearOnScreenFragmentMembersInjector.injectViewModelFactory(fragment,
                        ViewModelFactory(dagger.Lazy { controller }))
                    // The room's users, wrapped in Users, serve as the fragment's user info
                    // manager.
                    AppearOnScreenFragmentMembersInjector.injectUserInfoManager(fragment, users)
                }
            }
        }
    }

    /**
     * Builds one student's stage info. The position box runs from (left, top) to 2500 past each
     * corner, in the teacher's 1/10000 units. For example, left 5000 puts the card's left edge at
     * half the container's width. The default status places the student at a position off the main
     * stage.
     */
    private fun atPlace(uid: String, left: Int, top: Int,
                        status: UserStageStatus = UserStageStatus.UserStageStatusOnBottomPositionStage) =
        UserStageInfo.Builder().user_id(uid).user_name(uid).serial_number(1)
            .status(status)
            .position(StagePosition(StagePoint(left, top, 0), StagePoint(left + 2500, top + 2500, 0), false, 1))
            .audio_state(UserMicrophoneState(true, true, true, true, 1))
            .video_state(UserCameraState(true, true, true, true, 1))
            .hand_up_attr(UserHandUpAttr.Builder().build()).is_online(true)
            .student_pull_audio(true).student_pull_video(true).build()

    /**
     * Sends a full Stage, with this seq and exactly these users, as the teacher's update of the
     * stage field in this room. A user left out of the list is no longer on the stage.
     */
    private fun teacherSetsStage(roomId: String, seq: Long, vararg users: UserStageInfo) =
        ClassroomTestRoom.teacherCall("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=stage&status=1",
            Stage.ADAPTER.encode(Stage.Builder().seq_id(seq).users(users.toList()).build()))

    @Test
    fun aStudentPutOffTheStageGetsACardThatMovesAndGoes() {
        // start returns the room id, and the test uses it as the app id too.
        val roomId = ClassroomTestRoom.start("Appear 1")
        ClassroomConfig2.instance.appId = roomId
        // The test room decodes the "stage" field with ProviderFactory's decoder. The handler
        // below reads its updates through room.fsm.
        val room = RtcTestRoom(roomId, mapOf("stage" to ProviderFactory.create()))
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)
        val streams = RtcStreamProviderFactory.newInstance(rtc, room.users)
        val pulls = ApertureStreamStateManagerFactory.newInstance(ApertureStreamManagerFactory.newInstance(rtc))
        val stage = StageRotateHandlerFactory.newInstance(room.fsm, streams, room.users, pulls)
        // The RTC service is not a factory argument, so it is set through the members injector
        // before the handler is used.
        StageRotateHandlerMembersInjector.setRtcService(stage, rtc)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val classroom = Classroom().apply {
            controller = CarouselController(stage, NoPlayer(), streams)
            users = Users(room.users)
        }
        // commitNow adds the Classroom synchronously, so its view and the appearContainer exist
        // before the child transaction on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, classroom).commitNow()
        classroom.childFragmentManager.beginTransaction().add(R.id.appearContainer, AppearOnScreenFragment()).commitNow()
        // coordinate_container comes from AppearOnScreenFragment's own layout. Cards are looked up
        // in it by user id.
        val container = classroom.requireView().findViewById<SimpleCoordinateContainer>(R.id.coordinate_container)

        // Entering starts rtc and the stage handler. onRoomStart lets them act on the teacher's
        // updates.
        val live = room.enter(listOf(rtc), listOf(stage))
        live.onRoomStart()

        teacherSetsStage(room.roomId, 1, atPlace("s-1", 1000, 1000))
        // idleUntil keeps running pending work until the condition holds.
        idleUntil { container.getChildView("s-1") != null }
        // Keeping this card lets the next check tell a moved card from a newly made one.
        val card = container.getChildView("s-1")!!
        // the handler's round is over once it keeps these seats: the next stage is compared with them
        idleUntil { stage.coroutineContext[Job]!!.children.none() }

        // Same student, new place: (5000, 5000) is the container's middle in 1/10000 units.
        teacherSetsStage(room.roomId, 2, atPlace("s-1", 5000, 5000))
        // the same card moves to the new place: its rates are the teacher's position in 1/10000
        idleUntil {
            // The card's left margin carries its place in the container.
            val left = (card.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
            // Three checks: the card is still the same object, so it was moved and not rebuilt;
            // the container has been laid out; and left×2 equals the width within 2 px. For
            // example, width 1080 needs a left margin of 539 to 541.
            container.getChildView("s-1") === card && container.width > 0 && Math.abs(left * 2 - container.width) <= 2
        }
        // Waits out the second round too, so the third stage is compared with the moved seat.
        idleUntil { stage.coroutineContext[Job]!!.children.none() }

        // s-1 leaves the room's stage while another student goes on the main stage
        teacherSetsStage(room.roomId, 3, atPlace("s-2", 0, 0, UserStageStatus.UserStageStatusOnTopStage))
        // s-1 is missing from the seq-3 stage, so its card must go. s-2 is on the main stage and
        // gets no card here.
        idleUntil { container.getChildView("s-1") == null }
        assertNull(container.getChildView("s-1"))

        // The handler is released before the room is exited. await blocks until the exit
        // completes.
        stage.release()
        await(live.exitRoom())
    }
}
