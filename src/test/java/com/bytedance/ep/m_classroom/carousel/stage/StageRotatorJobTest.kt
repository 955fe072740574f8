/*
 * Checks the moves StageRotator reports from the teacher's stage field. The test builds an RTC
 * test room and a stage rotate handler, registers a StageRotator on it and gives the rotator one
 * recorder for both its stage and default-seat callbacks. Three teacher updates follow: s-2 up
 * with s-1 in the default seat, then a swap, then s-2 dropped. The test idles until the matching
 * events are heard. Between updates it waits for the handler's coroutines to end, so each stage is
 * compared with the settled one.
 */
package com.bytedance.ep.m_classroom.carousel.stage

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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The carousel's stage: StageRotator registered on the classroom's stage handler (as
 * CarouselController does) tells the stage and the off-screen seats who goes on, moves and
 * leaves, from the teacher's stage field.
 */
@RunWith(RobolectricTestRunner::class)
class StageRotatorJobTest {

    /**
     * Builds stage info with no position, so the status alone decides where a student goes.
     */
    private fun onStage(uid: String, serial: Int, status: UserStageStatus) =
        UserStageInfo.Builder().user_id(uid).user_name(uid).status(status).serial_number(serial)
            .audio_state(UserMicrophoneState(true, true, true, true, 1))
            .video_state(UserCameraState(true, true, true, true, 1))
            .hand_up_attr(UserHandUpAttr.Builder().build()).is_online(true)
            .student_pull_audio(true).student_pull_video(true).build()

    /**
     * Sends the whole stage as the teacher's update of the stage field; anyone left out has left
     * the stage.
     */
    private fun teacherSetsStage(roomId: String, seq: Long, vararg users: UserStageInfo) =
        ClassroomTestRoom.teacherCall("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=stage&status=1",
            Stage.ADAPTER.encode(Stage.Builder().seq_id(seq).users(users.toList()).build()))

    /**
     * One object serves both callbacks. Only five events are recorded, as short strings such as
     * "up s-1", into a thread-safe list the test polls.
     */
    private class Calls : StageCallback, DefaultStageCallback {
        val heard = CopyOnWriteArrayList<String>()
        override fun updateAllStageUser(userInfos: List<UserStageInfo>) {}
        // An empty list is not recorded, so only real arrivals show up in heard.
        override fun goStage(userInfos: MutableList<UserStageInfo>) { if (userInfos.isNotEmpty()) heard.add("stage ${userInfos.map { it.user_id }}") }
        override fun leaveStage(info: UserStageInfo) { heard.add("leave ${info.user_id}") }
        override fun updateUserState(info: UserStageInfo) {}
        override fun moveStageToOutScreenDefault(info: UserStageInfo) { heard.add("down ${info.user_id}") }
        override fun moveStageToOutScreenPosition(info: UserStageInfo) {}
        // Returns no view location, for both the stage and the default seat.
        override fun getUserViewLocationOnScreen(userId: String): ViewUIInfo? = null
        override fun moveOutScreenDefaultToPosition(oldInfo: UserStageInfo, newInfo: UserStageInfo) {}
        override fun moveDefaultToStage(oldInfo: UserStageInfo, newInfo: UserStageInfo) { heard.add("up ${newInfo.user_id}") }
        override fun leaveDefaultOutScreen(info: UserStageInfo) {}
        override fun goOutScreenDefaultToDefault(info: UserStageInfo) {}
        override fun goOutScreenDefaultFromOff(info: UserStageInfo) { heard.add("seat ${info.user_id}") }
        override fun getDefaultViewLocationOnScreen(): ViewUIInfo? = null
    }

    @Test
    fun studentsGoOnTheStageMoveAndLeave() {
        val roomId = ClassroomTestRoom.start("Carousel 1")
        ClassroomConfig2.instance.appId = roomId
        // The test room decodes "stage" with ProviderFactory's decoder, and the handler gets
        // updates through room.fsm.
        val room = RtcTestRoom(roomId, mapOf("stage" to ProviderFactory.create()))
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)
        val pulls = ApertureStreamStateManagerFactory.newInstance(ApertureStreamManagerFactory.newInstance(rtc))
        val stage = StageRotateHandlerFactory.newInstance(room.fsm, RtcStreamProviderFactory.newInstance(rtc, room.users), room.users, pulls)
        // The RTC service is set through the members injector, not the factory.
        StageRotateHandlerMembersInjector.setRtcService(stage, rtc)
        val rotator = StageRotator()
        val calls = Calls()
        rotator.stageCallback = calls
        rotator.defaultCallback = calls
        // Registered before entering the room, so the first update already reaches the rotator.
        stage.addRotateStageListener(rotator)
        val live = room.enter(listOf(rtc), listOf(stage))
        live.onRoomStart()

        // seq 1: s-2 on the top stage and s-1 in the bottom default seat.
        teacherSetsStage(room.roomId, 1, onStage("s-2", 2, UserStageStatus.UserStageStatusOnTopStage),
            onStage("s-1", 1, UserStageStatus.UserStageStatusOnBottomDefaultStage))
        // s-2 goes on the stage, s-1 to the default seat below it
        idleUntil { calls.heard.contains("stage [s-1, s-2]") && calls.heard.contains("seat s-1") }
        // the handler's round is over once it keeps these seats: the next stage is compared with them
        idleUntil { stage.coroutineContext[Job]!!.children.none() }

        // seq 2 swaps the two statuses. The expected events are s-1 up from its seat and s-2 down
        // to the default seat.
        teacherSetsStage(room.roomId, 2, onStage("s-1", 1, UserStageStatus.UserStageStatusOnTopStage),
            onStage("s-2", 2, UserStageStatus.UserStageStatusOnBottomDefaultStage))
        // they swap: s-1 comes up from its seat, s-2 goes down
        idleUntil { calls.heard.contains("up s-1") && calls.heard.contains("down s-2") }
        // Waits out this round too, so seq 3 is compared with the swapped seats.
        idleUntil { stage.coroutineContext[Job]!!.children.none() }

        // seq 3 lists only s-1, so s-2 must be reported as leaving.
        teacherSetsStage(room.roomId, 3, onStage("s-1", 1, UserStageStatus.UserStageStatusOnTopStage))
        idleUntil { calls.heard.contains("leave s-2") }

        // The handler is released before the room is exited, and await blocks on the exit.
        stage.release()
        await(live.exitRoom())
    }
}
