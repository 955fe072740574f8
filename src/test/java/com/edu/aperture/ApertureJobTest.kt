/*
 * Wires the aperture's objects by hand through their factories and members injectors, over an
 * RtcTestRoom bound to a room on the server replacement. The first test puts the teacher's device
 * in the RTC room and enters with a student's RtcManager and the teacher equipment model. It then
 * waits until the teacher's stream is pulled and has a texture view. The second test registers a
 * decoder for the stage field and has the teacher update it twice. It follows both the seat list
 * given to a RotateStageListener and which students' streams are pulled. Each wait uses idleUntil,
 * since updates arrive asynchronously.
 */
package com.edu.aperture

import com.edu.aperture.decoder.ProviderFactory
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.RotateStageListener
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.rtc.RtcTestRoom
import com.edu.classroom.rtc.manager.RtcManager
import edu.drariza.common.ClientType
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserHandUpAttr
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserStageStatus
import edu.drariza.stage.Stage
import edu.drariza.stage.UserStageInfo
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The aperture's jobs as the classroom's component joins it (its factories over the RTC manager,
 * the stream manager and the fsm), in a room entered on the server replacement with the teacher's
 * device in its RTC room.
 */
@RunWith(RobolectricTestRunner::class)
class ApertureJobTest {

    /**
     * Starts the room on the server replacement, points the shared appId at it, and wraps it in an
     * RtcTestRoom.
     */
    private fun start(name: String): RtcTestRoom {
        val roomId = ClassroomTestRoom.start(name)
        ClassroomConfig2.instance.appId = roomId
        return RtcTestRoom(roomId)
    }

    @Test
    fun theTeachersStreamIsSubscribedAndShown() {
        val room = start("History 6")
        // The teacher's device joins the RTC room, so there is a teacher stream to subscribe to;
        // it leaves at the end of the test.
        val teacher = RtcTestRoom.TeacherDevice(room.roomId)
        // The manager acts as a normal student client.
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)
        val streams = ApertureStreamManagerFactory.newInstance(rtc)
        val views = RtcStreamProviderFactory.newInstance(rtc, room.users)
        // The teacher model is built over the fsm, stream manager and stream provider made just
        // above, so they all work on the same state.
        val teacherModel = TeacherEquipmentModelFactory.newInstance(room.fsm, streams, views)

        // Only these two are joined to the entered room; enter returns the live room used to exit
        // later.
        val live = room.enter(listOf(rtc), listOf(teacherModel))

        // the room's teacher is pulled, audio and video, and the teacher's video is shown
        idleUntil { views.getTextureViewByUid(ClassroomTestRoom.TEACHER_ID).value != null }
        // RtcManager keeps its own per-room stream map, and the teacher's entry there must show
        // video pulled as well.
        idleUntil { rtc.getStreams(room.roomId)[ClassroomTestRoom.TEACHER_ID]?.isPullVideo == true }
        // Both !! operators would throw on a missing room or teacher entry; the waits above make
        // the teacher's stream present before this read.
        val pulled = streams.roomUserStreams[room.roomId]!![ClassroomTestRoom.TEACHER_ID]!!
        assertTrue(pulled.isPullAudio && pulled.isPullVideo)

        await(live.exitRoom())
        // The teacher's device leaves only after the client has exited.
        teacher.leave()
    }

    /**
     * A stage entry that is online, pulling audio and video, with microphone and camera flags on;
     * status defaults to the top stage.
     */
    private fun onStage(uid: String, serial: Int, status: UserStageStatus = UserStageStatus.UserStageStatusOnTopStage) =
        UserStageInfo.Builder().user_id(uid).user_name(uid).status(status).serial_number(serial)
            .audio_state(UserMicrophoneState(true, true, true, true, 1))
            .video_state(UserCameraState(true, true, true, true, 1))
            .hand_up_attr(UserHandUpAttr.Builder().build()).is_online(true)
            .student_pull_audio(true).student_pull_video(true).build()

    /**
     * Sends an encoded Stage with the given seq_id and users through the teacher's update_field
     * endpoint for the stage field.
     */
    private fun teacherSetsStage(roomId: String, seq: Long, vararg users: UserStageInfo) =
        ClassroomTestRoom.teacherCall("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=stage&status=1",
            Stage.ADAPTER.encode(Stage.Builder().seq_id(seq).users(users.toList()).build()))

    @Test
    fun theSeatListFollowsWhoIsOnStage() {
        val roomId = ClassroomTestRoom.start("Drama 2")
        ClassroomConfig2.instance.appId = roomId
        // The stage field is mapped to the decoder from ProviderFactory.create(), so the fsm can
        // read the teacher's stage updates.
        val room = RtcTestRoom(roomId, mapOf("stage" to ProviderFactory.create()))
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)
        val streams = ApertureStreamManagerFactory.newInstance(rtc)
        val pulls = ApertureStreamStateManagerFactory.newInstance(streams)
        val stage = StageRotateHandlerFactory.newInstance(room.fsm, RtcStreamProviderFactory.newInstance(rtc, room.users), room.users, pulls)
        // The RTC service is injected after construction through the members injector, before the
        // handler joins the room.
        StageRotateHandlerMembersInjector.setRtcService(stage, rtc)
        val seats = CopyOnWriteArrayList<List<String>>()
        stage.addRotateStageListener(object : RotateStageListener {
            override fun onRotateStageChanged(list: List<RotateStageListener.UserRotateStageInfo>) {
                // Keeps the uids of occupied seats only, in the order the handler gives them.
                seats.add(list.filter { it.curUserInfo != null }.map { it.uid })
            }
        })
        val live = room.enter(listOf(rtc), listOf(stage))
        // The room is started right after entering, before the teacher sets the stage.
        live.onRoomStart()

        // s-2 (serial 2) is sent before s-1 (serial 1, on the bottom default stage); the expected
        // seats, s-1 then s-2, follow the serial numbers rather than the order sent, and a bottom
        // default status still counts as seated.
        teacherSetsStage(room.roomId, 1, onStage("s-2", 2), onStage("s-1", 1, UserStageStatus.UserStageStatusOnBottomDefaultStage))
        // the seats in the teacher's order, and both students' streams pulled
        idleUntil { seats.lastOrNull() == listOf("s-1", "s-2") }
        // s-2's video is awaited as well, so both the seats and the pulls have caught up before
        // the next update.
        idleUntil { streams.roomUserStreams[room.roomId]?.get("s-2")?.isPullVideo == true }
        // the handler's round is over once it keeps these seats: the next stage is compared with them
        idleUntil { stage.coroutineContext[Job]!!.children.none() }

        // seq 2 keeps only s-1, at serial 1 on the top stage.
        teacherSetsStage(room.roomId, 2, onStage("s-1", 1))
        // s-2 left the stage: its seat is gone and its stream is no longer pulled
        idleUntil { seats.lastOrNull() == listOf("s-1") }
        // The check is for false, not null, so s-2's entry stays in the stream map with its video
        // pull turned off.
        idleUntil { streams.roomUserStreams[room.roomId]?.get("s-2")?.isPullVideo == false }
        // s-1 keeps its audio pull through the change.
        assertEquals(true, streams.roomUserStreams[room.roomId]?.get("s-1")?.isPullAudio)

        // The handler is released before the room is exited.
        stage.release()
        await(live.exitRoom())
    }
}
