/*
 * Builds the aperture link-mic manager by hand over an RtcTestRoom whose fsm decodes the link_mic
 * field. The stream state manager is injected afterwards. An OnMicStatusListener records each link
 * status change and the uids on the mic. The teacher turns the link mic on with one student, then
 * off, through the server replacement's update_field endpoint. After each change the test waits
 * for the listener and for the student's stream pull to follow. Volume is a RoomVolumeController
 * that reports neither muted nor active.
 */
package com.edu.aperture

import androidx.lifecycle.MutableLiveData
import com.edu.aperture.decoder.LinkMicFsmFieldDecoder
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.LinkStatus
import com.edu.classroom.LinkType
import com.edu.classroom.OnMicStatusListener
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
 * The link-mic state machine as the classroom's component joins it (its factory over the fsm,
 * the RTC stream provider and the stream state manager), driven by the teacher's link_mic field
 * on the server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class LinkMicJobTest {

    /** The room's local volume as the classroom's publish controller hands it on; not tested here. */
    private class Volume : RoomVolumeController {
        /**
         * Returns a new, empty LiveData on each call, so nothing observed on it ever receives a
         * value.
         */
        override fun getVolumeLiveData() = MutableLiveData<Int>()
        override fun isMuted() = false
        override fun isVolumeActive() = false
        override fun startVolumeDetection() {}
        override fun stopVolumeDetection() {}
    }

    /**
     * An on-mic user with the given up-mic state, named by its uid.
     */
    private fun onMic(uid: String, state: UpMicState) =
        OnMicUser.Builder().user_id(uid).user_name(uid).up_mic_info(UpMicInfo.Builder().state(state).build()).build()

    /**
     * Sends link_mic data with link id lm-1, video type, the given users and an applicant count
     * equal to their number; the status goes in the query as the enum's numeric value.
     */
    private fun teacherSetsLinkMic(roomId: String, status: FsmField.FieldStatus, vararg users: OnMicUser) =
        ClassroomTestRoom.teacherCall("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=link_mic&status=${status.value}",
            LinkMicData.Builder().link_mic_id("lm-1").link_mic_type(LinkMicType.LinkMicTypeVideo)
                .on_mic_user_list(users.toList()).applicant_cnt(users.size).build().encode())

    @Test
    fun aStudentOnTheMicIsPulledUntilTheLinkCloses() {
        val roomId = ClassroomTestRoom.start("Debate 1")
        ClassroomConfig2.instance.appId = roomId
        val room = RtcTestRoom(roomId, mapOf("link_mic" to LinkMicFsmFieldDecoder()))
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)
        val streams = ApertureStreamManagerFactory.newInstance(rtc)
        val pulls = ApertureStreamStateManagerFactory.newInstance(streams)
        val views = RtcStreamProviderFactory.newInstance(rtc, room.users)
        // Typed as AbstractMicFsmManager so the members injector below accepts it; views is passed
        // as two of the factory's arguments.
        val mic: AbstractMicFsmManager = ApertureLinkMicManagerFactory.newInstance(room.fsm, views, views, LinkMicStubFactory.newInstance(), rtc, Volume())
        // The stream state manager is injected after construction and before the manager joins the
        // room.
        AbstractMicFsmManagerMembersInjector.setRoom(mic, pulls)
        val links = CopyOnWriteArrayList<Pair<LinkStatus, LinkType>>()
        val onMic = CopyOnWriteArrayList<List<String>>()
        mic.setOnMicListener(object : OnMicStatusListener {
            override fun onLinkStatusChanged(linkType: LinkType, linkStatus: LinkStatus, uid: String) {
                // Each change is kept as a (status, type) pair; the uid is dropped.
                links.add(linkStatus to linkType)
            }

            // Mic counts are not checked.
            override fun onMicCountChanged(count: Int) {}

            override fun onMicUsersChanged(list: List<OnMicStatusListener.UserOnMicInfo>) {
                // Keeps the uids of entries that have a user.
                onMic.add(list.filter { it.curUserInfo != null }.map { it.uid })
            }
        })
        val live = room.enter(listOf(rtc), listOf(mic))
        mic.release()

        // Link mic on, with s-2 in the success state.
        teacherSetsLinkMic(room.roomId, FsmField.FieldStatus.LinkMicOn, onMic("s-2", UpMicState.UpMicStateSuccess))
        // the link opens as audio and video, s-2 is on the mic and its stream is pulled
        idleUntil { onMic.lastOrNull() == listOf("s-2") }
        // A link of LinkMicTypeVideo is reported as OPEN with AUDIO_VIDEO.
        assertEquals(LinkStatus.OPEN to LinkType.AUDIO_VIDEO, links.last())
        // Besides the listener, s-2's stream must be pulled with video.
        idleUntil { streams.roomUserStreams[room.roomId]?.get("s-2")?.isPullVideo == true }

        // Link mic off, with no users listed.
        teacherSetsLinkMic(room.roomId, FsmField.FieldStatus.LinkMicOff)
        // the link closes and s-2 is no longer pulled
        idleUntil { links.last().first == LinkStatus.CLOSE }
        // The check is for false, not null, so s-2's entry stays in the stream map with its video
        // pull turned off.
        idleUntil { streams.roomUserStreams[room.roomId]?.get("s-2")?.isPullVideo == false }

        // The exit is awaited so it finishes before the test ends.
        await(live.exitRoom())
    }
}
