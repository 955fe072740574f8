/*
 * Registers a CompeteMicManager by hand as the link-mic manager's on-mic listener and runs a whole
 * audio round through the teacher's link_mic field. The round opens with one student connecting,
 * then that student is connected, then the round is closed. Each update passes through the test
 * server, the room's state machine and the mic manager before the manager fans it out to its
 * listeners, so every step polls with idleUntil. The recording listener keeps calls in arrival
 * order, which is what lets the test check that show comes first and dismiss last.
 */
package com.bytedance.ep.m_classroom.compete_mic.events

import androidx.lifecycle.MutableLiveData
import com.edu.aperture.AbstractMicFsmManager
import com.edu.aperture.AbstractMicFsmManagerMembersInjector
import com.edu.aperture.ApertureLinkMicManagerFactory
import com.edu.aperture.ApertureStreamManagerFactory
import com.edu.aperture.ApertureStreamStateManagerFactory
import com.edu.aperture.LinkMicStubFactory
import com.edu.aperture.RtcStreamProviderFactory
import com.edu.aperture.decoder.LinkMicFsmFieldDecoder
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.LinkType
import com.edu.classroom.RoomVolumeController
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.rtc.RtcTestRoom
import com.edu.classroom.rtc.manager.RtcManager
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
 * A mic competition as the compete-mic views hear it: CompeteMicManager registered on the
 * classroom's link-mic state machine (as CompeteMicController does) turns the teacher's link_mic
 * field into show, connecting, connected and dismiss calls.
 */
@RunWith(RobolectricTestRunner::class)
class CompeteMicManagerJobTest {

    /**
     * A volume stub that is never muted or active and gives a fresh empty LiveData on each call.
     */
    private class Volume : RoomVolumeController {
        override fun getVolumeLiveData() = MutableLiveData<Int>()
        override fun isMuted() = false
        override fun isVolumeActive() = false
        override fun startVolumeDetection() {}
        override fun stopVolumeDetection() {}
    }

    /**
     * The id doubles as the name. UpMicStateInit leads to a connecting call and UpMicStateSuccess
     * to a connected one.
     */
    private fun onMic(uid: String, state: UpMicState) =
        OnMicUser.Builder().user_id(uid).user_name(uid).up_mic_info(UpMicInfo.Builder().state(state).build()).build()

    /**
     * Round cm-1 of audio type, with the applicant count equal to the number of users passed;
     * LinkMicOff with none sends an empty list.
     */
    private fun teacherSetsLinkMic(roomId: String, status: FsmField.FieldStatus, vararg users: OnMicUser) =
        ClassroomTestRoom.teacherCall("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=link_mic&status=${status.value}",
            LinkMicData.Builder().link_mic_id("cm-1").link_mic_type(LinkMicType.LinkMicTypeAudio)
                .on_mic_user_list(users.toList()).applicant_cnt(users.size).build().encode())

    @Test
    fun aStudentJoiningTheMicIsShownConnectingThenConnected() {
        val roomId = ClassroomTestRoom.start("Compete mic 1")
        ClassroomConfig2.instance.appId = roomId
        val room = RtcTestRoom(roomId, mapOf("link_mic" to LinkMicFsmFieldDecoder()))
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)
        val streams = ApertureStreamManagerFactory.newInstance(rtc)
        val views = RtcStreamProviderFactory.newInstance(rtc, room.users)
        val mic: AbstractMicFsmManager = ApertureLinkMicManagerFactory.newInstance(room.fsm, views, views, LinkMicStubFactory.newInstance(), rtc, Volume())
        AbstractMicFsmManagerMembersInjector.setRoom(mic, ApertureStreamStateManagerFactory.newInstance(streams))

        // The manager passes each event to every entry in its listeners list; here there is a
        // single recorder.
        val manager = CompeteMicManager()
        val calls = CopyOnWriteArrayList<String>()
        manager.listeners.add(object : CompeteMicEvents {
            override fun showCompeteMic(linkType: LinkType) { calls.add("show $linkType") }
            override fun dismissCompeteMic() { calls.add("dismiss") }
            override fun addCompeteMicUserConnecting(type: LinkType, user: OnMicUser) { calls.add("connecting ${user.user_id}") }
            override fun addCompeteMicUserConnected(type: LinkType, user: OnMicUser) { calls.add("connected ${user.user_id}") }
        })
        // This is the wiring the controller test leaves to CompeteMicController.
        mic.setOnMicListener(manager)
        val live = room.enter(listOf(rtc), listOf(mic))
        mic.release()

        // Opening the round with s-2 in the Init state yields show followed by connecting s-2.
        teacherSetsLinkMic(room.roomId, FsmField.FieldStatus.LinkMicOn, onMic("s-2", UpMicState.UpMicStateInit))
        idleUntil { calls.contains("connecting s-2") }
        // A LinkMicTypeAudio round is kept on the manager as LinkType.PURE_AUDIO.
        assertEquals(LinkType.PURE_AUDIO, manager.linkType)
        // Show must come before any connecting call.
        assertEquals("show PURE_AUDIO", calls.first())

        // The same student resent as UpMicStateSuccess produces connected s-2; the round id stays
        // cm-1.
        teacherSetsLinkMic(room.roomId, FsmField.FieldStatus.LinkMicOn, onMic("s-2", UpMicState.UpMicStateSuccess))
        idleUntil { calls.contains("connected s-2") }

        // Closing the field sends an empty list, and dismiss has to be the latest call.
        teacherSetsLinkMic(room.roomId, FsmField.FieldStatus.LinkMicOff)
        idleUntil { calls.last() == "dismiss" }
        await(live.exitRoom())
    }
}
