/*
 * Plays a compete-mic round against a test classroom. The teacher's link_mic updates go to the
 * server, pass through the room's state machine into the link-mic manager, and reach the
 * controller built by MicViewModelFactory and whichever LinkingMicView it holds at the time. The
 * RTC manager, the stream factories and the mic manager are built first, and the mic manager gets
 * its stream state injected before the room is entered with them. The controller is created only
 * after that, and nothing here registers it on the mic manager by hand. Every check polls with
 * idleUntil because field updates arrive asynchronously.
 */
package com.bytedance.ep.m_classroom.compete_mic

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.compete_mic.link.view.IMicLinkView
import com.bytedance.ep.m_classroom.compete_mic.view.LinkingMicView
import com.edu.aperture.AbstractMicFsmManager
import com.edu.aperture.AbstractMicFsmManagerMembersInjector
import com.edu.aperture.ApertureLinkMicManagerFactory
import com.edu.aperture.ApertureStreamManagerFactory
import com.edu.aperture.ApertureStreamStateManagerFactory
import com.edu.aperture.LinkMicStub
import com.edu.aperture.LinkMicStubFactory
import com.edu.aperture.RtcStreamProviderFactory
import com.edu.aperture.decoder.LinkMicFsmFieldDecoder
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.LinkType
import com.edu.classroom.RoomVolumeController
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import com.edu.classroom.message.fsm.UserStateManager
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.playback.factory.NoopPlaybackListener
import com.edu.classroom.rtc.RtcTestRoom
import com.edu.classroom.rtc.manager.RtcManager
import com.edu.classroom.user.UserInfoManager
import com.edu.classroom.user.repo.UserRepositoryImpl
import edu.drariza.common.ClientType
import edu.drariza.common.FsmField
import edu.drariza.stage.LinkMicData
import edu.drariza.stage.LinkMicType
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicInfo
import edu.drariza.stage.UpMicState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The compete-mic controller as its factory builds it in a live room: it joins the classroom's
 * link-mic state machine itself, its linking view hears the competition, and a view set in its
 * place takes over (the old one hears no more); the large class's hands-up button is shown while the
 * competition is open and marked raised only once the student is among those connecting.
 */
@RunWith(RobolectricTestRunner::class)
class CompeteMicControllerJobTest {

    /**
     * Volume is not under test here: this controller is never muted or active and hands out a new
     * empty LiveData on each call.
     */
    private class Volume : RoomVolumeController {
        override fun getVolumeLiveData() = MutableLiveData<Int>()
        override fun isMuted() = false
        override fun isVolumeActive() = false
        override fun startVolumeDetection() {}
        override fun stopVolumeDetection() {}
    }

    /**
     * Records each call from the controller as a string, so both which calls arrived and their
     * order can be checked. CopyOnWriteArrayList lets the polling reads and the adds overlap
     * without a ConcurrentModificationException.
     */
    private class Linking : LinkingMicView {
        val heard = CopyOnWriteArrayList<String>()
        override val linkView: IMicLinkView? = null
        override fun isSelfLinking() = false
        override fun showCompeteMic(linkType: LinkType) { heard.add("show $linkType") }
        override fun dismissCompeteMic() { heard.add("dismiss") }
        override fun addCompeteMicUserConnecting(type: LinkType, user: OnMicUser) { heard.add("connecting ${user.user_id}") }
    }

    /**
     * The user id doubles as the display name, and the only mic detail set is the up-mic state.
     * UpMicStateInit is the state that yields a connecting call.
     */
    private fun onMic(uid: String, state: UpMicState) =
        OnMicUser.Builder().user_id(uid).user_name(uid).up_mic_info(UpMicInfo.Builder().state(state).build()).build()

    /**
     * Posts a teacher update of the link_mic field with the given status. The body is an encoded
     * LinkMicData for round cm-2 of video type, whose applicant count equals the number of users
     * passed, so LinkMicOff with no users sends an empty list and a count of 0.
     */
    private fun teacherSetsLinkMic(roomId: String, status: FsmField.FieldStatus, vararg users: OnMicUser) =
        ClassroomTestRoom.teacherCall("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=link_mic&status=${status.value}",
            LinkMicData.Builder().link_mic_id("cm-2").link_mic_type(LinkMicType.LinkMicTypeVideo)
                .on_mic_user_list(users.toList()).applicant_cnt(users.size).build().encode())

    @Test
    fun theLinkingViewHearsTheCompetitionUntilAnotherTakesItsPlace() {
        val roomId = ClassroomTestRoom.start("Compete mic 2")
        ClassroomConfig2.instance.appId = roomId
        // Mapping link_mic to its decoder is what lets the room's state machine turn the posted
        // bytes into LinkMicData.
        val room = RtcTestRoom(roomId, mapOf("link_mic" to LinkMicFsmFieldDecoder()))
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)
        val streams = ApertureStreamManagerFactory.newInstance(rtc)
        val views = RtcStreamProviderFactory.newInstance(rtc, room.users)
        // The one RtcStreamProvider fills both provider parameters of the factory.
        val mic: AbstractMicFsmManager = ApertureLinkMicManagerFactory.newInstance(room.fsm, views, views, LinkMicStubFactory.newInstance(), rtc, Volume())
        // The stream state manager is set through the members injector after construction, before
        // the room is entered with this mic manager.
        AbstractMicFsmManagerMembersInjector.setRoom(mic, ApertureStreamStateManagerFactory.newInstance(streams))
        val userStates = UserStateManager(room.dispatcher)
        userStates.messageRepo = MessageRepository()
        userStates.roomId = room.roomId
        // UserInfoManager is handed a UserStateManager whose message repository and room id are
        // already set; the controller below takes these users.
        val users = UserInfoManager(room.roomId, room.dispatcher, userStates,
            UserRepositoryImpl(ClassroomConfig2.instance.networkService, room.roomId), room.fsm)
        // Entering with rtc and mic attaches them to the room; the returned handle is also given
        // to the controller and is used to leave at the end.
        val live = room.enter(listOf(rtc), listOf(mic))

        // Built in Scene.Live from the already-entered mic manager and room handle; no listener is
        // registered on mic here.
        val controller = MicViewModelFactory.newInstance(Scene.Live, mic, live, LinkMicStub(), NoopPlaybackListener(), users, views, Volume())
        val first = Linking()
        // The view is set before the first teacher update, so the opening show call is caught by
        // first.
        controller.competeMicView = first

        // The signed-in student's id, which is added to the on-mic list further down.
        val me = ClassroomConfig2.instance.accountInfo.userId()
        teacherSetsLinkMic(room.roomId, FsmField.FieldStatus.LinkMicOn, onMic("s-2", UpMicState.UpMicStateInit))
        // Another student connecting makes the hands-up button visible for this student, while
        // raised stays false because this student is not yet in the list.
        idleUntil { first.heard.contains("connecting s-2") && controller.handsUpVisibleData().value == true }
        assertEquals(false, controller.handsUpRaisedData().value)
        // The whole list is resent with this student added. Raised becomes true only now, so it
        // follows membership in the list rather than visibility.
        teacherSetsLinkMic(room.roomId, FsmField.FieldStatus.LinkMicOn, onMic("s-2", UpMicState.UpMicStateInit), onMic(me, UpMicState.UpMicStateInit))
        idleUntil { controller.handsUpRaisedData().value == true }
        // Show is the very first call, and a LinkMicTypeVideo round is reported as
        // LinkType.AUDIO_VIDEO.
        assertEquals("show AUDIO_VIDEO", first.heard.first())
        assertEquals(LinkType.AUDIO_VIDEO, controller.linkType)
        // getCurrentUserId here yields the round's link_mic_id, cm-2, as sent by the teacher.
        assertEquals("cm-2", controller.getCurrentUserId())

        val second = Linking()
        // From here on, calls must reach second instead of first.
        controller.competeMicView = second
        // Turning the field off with no users ends the round: the view is dismissed and the
        // hands-up button is hidden.
        teacherSetsLinkMic(room.roomId, FsmField.FieldStatus.LinkMicOff)
        idleUntil { second.heard.contains("dismiss") && controller.handsUpVisibleData().value == false }
        // First keeps what it heard earlier but never gets the dismiss, which shows the controller
        // let go of it.
        assertEquals(false, first.heard.contains("dismiss"))

        // await blocks until leaving the room completes.
        await(live.exitRoom())
    }
}
