/*
 * Builds a student RTC client over a test room, wires the aperture stream, view and teacher
 * equipment models onto it, and mounts the teacher video fragment inside a classroom fragment that
 * injects a TeacherScreenShareViewModel and the live scene. The teacher's equipment state is then
 * sent through the teacher update call, and the decoder registered for the equipment field turns
 * it into room state. The test checks the hidden video first, then the shown video once the
 * teacher is inside with the camera on, and finally exits the room and lets the teacher device
 * leave.
 */
package com.bytedance.ep.m_classroom.teacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.teacher.injection.TeacherRtcBuilderProvider
import com.bytedance.ep.m_classroom.teacher.injection.TeacherRtcSubcomponent
import com.edu.aperture.ApertureStreamManagerFactory
import com.edu.aperture.RtcStreamProviderFactory
import com.edu.aperture.TeacherEquipmentModelFactory
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import com.edu.classroom.message.fsm.EquipmentFsmFieldDecoder
import com.edu.classroom.rtc.RtcTestRoom
import com.edu.classroom.rtc.manager.RtcManager
import edu.drariza.common.ClientType
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.HighCameraState
import edu.drariza.common.ScreenShareState
import edu.drariza.common.SettingStatus
import edu.drariza.common.TeacherState
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserStreamMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The teacher's video in the classroom: the teacher's name and stream come from the room, and
 * the teacher's state in the room (not yet in, in with the camera on) decides what shows.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherRtcFragmentJobTest {

    /** The classroom screen: it hands the fragment its builder, as its component does. */
    class Classroom : Fragment(), TeacherRtcBuilderProvider {
        /**
         * This is set before the classroom is added, and the subcomponent's factory hands this
         * instance to the fragment.
         */
        lateinit var viewModel: TeacherScreenShareViewModel

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.teacherContainer }

        /**
         * bindFragment ignores its fragment and returns the same builder, and build's inject7
         * gives the fragment the factory and Scene.Live.
         */
        override fun getTeacherRtcBuilder() = object : TeacherRtcSubcomponent.TeacherRtcSubcomponentBuilder {
            override fun bindFragment(fragment: TeacherRtcFragment) = this
            override fun build() = object : TeacherRtcSubcomponent {
                override fun inject7(fragment: TeacherRtcFragment) {
                    TeacherRtcFragmentMembersInjector.injectViewModelFactory(fragment, ViewModelFactory(dagger.Lazy { viewModel }))
                    TeacherRtcFragmentMembersInjector.injectScene(fragment, Scene.Live)
                }
            }
        }
    }

    /**
     * Sends the teacher's equipment field to the test server as an encoded EquipmentFsmField.
     * Audio and video are enabled and the stream mode is primary, with the given teacher state and
     * camera flag, while the high camera and screen share stay closed.
     */
    private fun teacherEquipment(roomId: String, state: TeacherState, cameraOpen: Boolean) =
        ClassroomTestRoom.teacherCall("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=equipment&status=1",
            EquipmentFsmField.ADAPTER.encode(EquipmentFsmField.Builder()
                .audio_status(SettingStatus.SettingStatusEnable).video_status(SettingStatus.SettingStatusEnable)
                .stream_mode(UserStreamMode.UserStreamModePrimary).teacher_state(state)
                .teacher_camera_state(UserCameraState(cameraOpen, true, true, true, 1))
                .high_camera_state(HighCameraState.Builder().high_camera_open(false).build())
                .screen_share_state(ScreenShareState.Builder().screen_share_open(false).build())
                .build()))

    @Test
    fun theTeachersVideoShowsOnceTheTeacherIsInWithTheCameraOn() {
        val roomId = ClassroomTestRoom.start("Teacher 1")
        ClassroomConfig2.instance.appId = roomId
        // The equipment field is registered with its decoder, so the updates sent by
        // teacherEquipment are decoded into room state.
        val room = RtcTestRoom(roomId, mapOf("equipment" to EquipmentFsmFieldDecoder()))
        // This is the teacher's device in the RTC room, and it leaves at the end of the test.
        val teacher = RtcTestRoom.TeacherDevice(room.roomId)
        val rtc = RtcManager(room.roomId, ClientType.ClientTypeStudentNormal, room.users, room.reporter)
        val streams = ApertureStreamManagerFactory.newInstance(rtc)
        val views = RtcStreamProviderFactory.newInstance(rtc, room.users)
        val equipment = TeacherEquipmentModelFactory.newInstance(room.fsm, streams, views)
        // Entering with the RTC manager and the equipment model returns the live handle, which the
        // view model takes and the test exits at the end.
        val live = room.enter(listOf(rtc), listOf(equipment))

        val classroom = Classroom().apply {
            viewModel = TeacherScreenShareViewModel(live, equipment, views)
            // The stream manager is injected into the view model as its controller after
            // construction.
            TeacherViewModelMembersInjector.injectController(viewModel, streams)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The classroom is attached at once, so its frame with the teacherContainer id exists when
        // the fragment is added into it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, classroom).commitNow()
        classroom.childFragmentManager.beginTransaction()
            .add(R.id.teacherContainer, TeacherRtcFragment()).commitNow()
        val screen = classroom.requireView()
        val video = screen.findViewById<FrameLayout>(R.id.fl_teacher_video)
        val status = screen.findViewById<TextView>(R.id.tv_teacher_status)

        // the room's teacher: name shown, the teacher's stream pulled into the video frame
        idleUntil { screen.findViewById<TextView>(R.id.tv_teacher_name).text.toString() == "Ms. Lin" && video.childCount > 0 }
        // not in the room yet: the video is kept hidden and the status says so
        assertEquals(View.INVISIBLE, video.visibility)
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(activity.getString(R.string.teacher_not_arrived), status.text.toString())

        // Reporting the teacher inside the room with the camera open is the change that should
        // show the video and hide the status.
        teacherEquipment(room.roomId, TeacherState.TeacherStateInsideRoom, cameraOpen = true)
        // Visibility is polled rather than read once, and once the video shows, the status must be
        // gone.
        idleUntil { video.visibility == View.VISIBLE }
        assertEquals(View.GONE, status.visibility)

        // Exiting is awaited before the teacher device leaves.
        await(live.exitRoom())
        teacher.leave()
    }
}
