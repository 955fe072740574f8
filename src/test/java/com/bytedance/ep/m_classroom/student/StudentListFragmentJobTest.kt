/*
 * Opens the student list dialog inside a classroom fragment that has no view and supplies the
 * dialog's subcomponent builder, with a UserInfoManager wired to the test room and server. The
 * room is entered first. Then one named member is inserted on the server and the remaining trophy
 * quota is set, and only after that is the dialog shown, so its first load already sees them. The
 * test polls until the count text is filled, then checks the count, the quota line and the list
 * size.
 */
package com.bytedance.ep.m_classroom.student

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.utils.AppHolder
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.fsm.UserStateManager
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.user.UserInfoManager
import com.edu.classroom.user.repo.UserRepositoryImpl
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The student list screen, opened in a live room: it finds its subcomponent among its parents,
 * loads the room's students from the server and shows the count (online/total), the trophies the
 * teacher can still give and one row a named student, then the footer.
 */
@RunWith(RobolectricTestRunner::class)
class StudentListFragmentJobTest {

    /** The classroom screen: builds each student list's subcomponent, as the live component does. */
    class Classroom : Fragment(), StudentListComponent {
        /**
         * This must be set before the dialog is shown, because the factory's Lazy builds the
         * StudentListViewModel over it.
         */
        lateinit var users: UserInfoManager

        /**
         * setFragment stores the fragment and returns the builder itself. build() returns a
         * subcomponent whose inject gives the fragment a factory that makes a StudentListViewModel
         * over users.
         */
        override val studentListBuilder: StudentListSubcomponent.StudentListSubcomponentBuilder = object : StudentListSubcomponent.StudentListSubcomponentBuilder {
            private lateinit var fragment: StudentListFragment

            override fun setFragment(fragment: StudentListFragment) = apply { this.fragment = fragment }

            override fun build() = object : StudentListSubcomponent {
                override fun inject(fragment: StudentListFragment) = StudentListFragmentMembersInjector
                    .injectViewModelFactory(fragment, ViewModelFactory<StudentListViewModel>(dagger.Lazy { StudentListViewModel(users) }))
            }
        }
    }

    @Test
    fun theStudentListShowsTheRoomsNamedStudents() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Student list screen"), emptyMap())
        // The state manager gets its message repository and room id before the UserInfoManager is
        // built over it and the room is entered.
        val userStates = UserStateManager(room.dispatcher)
        userStates.messageRepo = MessageRepository()
        userStates.roomId = room.roomId
        val users = UserInfoManager(room.roomId, room.dispatcher, userStates,
            UserRepositoryImpl(ClassroomConfig2.instance.networkService, room.roomId), room.fsm)
        // Entering makes the test user one of the room's users, so the server lists two users once
        // Mia's row is added.
        room.enter(userStates, users)
        val member = JsonObject()
        // The member row stores the room id as a number, converted from the string id.
        member.addProperty("room_id", room.roomId.toLong())
        member.addProperty("user_id", "student-2")
        member.addProperty("nickname", "Mia")
        ClassroomTestRoom.server.store().table("classroom_member", "member_id").insert(member)
        // The quota is set on the class before the dialog opens, so the quota line can show 3.
        StimulateManager.remainingQuotaLive.value = 3

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val classroom = Classroom().apply { this.users = users }
        // The classroom is added without a container, so it has no view and serves only as the
        // dialog's parent.
        activity.supportFragmentManager.beginTransaction().add(classroom, "classroom").commitNow()
        val students = StudentListFragment()
        students.show(classroom.childFragmentManager, "students")
        shadowOf(Looper.getMainLooper()).idle()
        val screen = students.requireView()
        // The count text is filled only after the server replies, so the test polls for it instead
        // of reading it after one idle.
        idleUntil { screen.findViewById<TextView>(R.id.tv_student_count).text.isNotEmpty() }

        // 2/2 counts the two users of the room, the test user and Mia.
        assertEquals("2/2", screen.findViewById<TextView>(R.id.tv_student_count).text.toString())
        // The expected text is the same string resource formatted with the quota of 3.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.classroom_award_remained_trophy).format(3),
            screen.findViewById<TextView>(R.id.tv_remained_trophy).text.toString())
        // Mia's row, then the footer of the last page
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rv_student_list).adapter!!.itemCount)
    }
}
