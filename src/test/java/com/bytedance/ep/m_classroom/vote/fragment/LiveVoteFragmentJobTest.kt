package com.bytedance.ep.m_classroom.vote.fragment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.dialog.inside.DialogQueueManager
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.vote.clicker.VoteClickerView
import com.bytedance.ep.m_classroom.vote.di.LiveVoteFragmentInjector
import com.bytedance.ep.m_classroom.vote.prompt.VoteResultDialogFragment
import com.bytedance.ep.m_classroom.vote.viewmodel.VoteStatisticViewModel
import com.bytedance.ep.utils.AppHolder
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.vote.VoteManager
import com.edu.classroom.vote.decode.VoteFsmFieldDecoder
import com.edu.classroom.vote.decode.VoteMessageDecoder
import com.edu.classroom.vote.manager.VoteController
import com.edu.classroom.vote.repository.VoteRepositoryImpl
import edu.drariza.common.FsmField
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.VoteData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The vote screen of a live class: the student answers the teacher's vote, the server judges the
 * answer, and the result animation shows and closes by itself, releasing the stimulate queue.
 */
@RunWith(RobolectricTestRunner::class)
class LiveVoteFragmentJobTest {

    /** The live classroom screen: injects the vote screen's room id and view model, as its component does. */
    class Classroom : Fragment(), LiveVoteFragmentInjector, CommonParamsProvider {
        lateinit var roomId: String
        lateinit var votes: VoteManager

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.vote_container }

        override fun inject(f: LiveVoteFragment) {
            VoteFragmentMembersInjector.injectRoomId(f, roomId)
            LiveVoteFragmentMembersInjector.injectViewModelFactoryLive(f,
                ViewModelFactory<VoteStatisticViewModel>(dagger.Lazy { VoteStatisticViewModel(votes) }))
        }

        override fun getCommonParams(): Map<String, Any> = mapOf("room_id" to roomId)
    }

    @Test
    fun theAnswerIsJudgedAndTheResultShowsAndClosesByItself() {
        // as the classroom screen does on entering: a dialog an earlier test left showing holds the queue
        runCatching { DialogQueueManager.clearAll() }
        val room = InteractTestRoom(ClassroomTestRoom.start("Vote screen live"),
            mapOf("vote_group_stat" to VoteMessageDecoder()), mapOf("vote" to VoteFsmFieldDecoder()))
        val vote = VoteController(room.roomId, VoteRepositoryImpl(), room.dispatcher, room.fsm)
        room.enter(vote)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val classroom = Classroom().apply { roomId = room.roomId; votes = vote }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, classroom).commitNow()
        val screen = LiveVoteFragment()
        classroom.childFragmentManager.beginTransaction().add(R.id.vote_container, screen).commitNow()
        val clicker = screen.requireView().findViewById<VoteClickerView>(R.id.view_vote)

        room.teacherSetsField("vote", FsmField.FieldStatus.VoteBegin.value,
            VoteData.Builder().vote_id("v1").right_options(listOf(2)).option_cnt(4).hide_statistic(false).build().encode())
        idleUntil { clicker.visibility == View.VISIBLE && clicker.options.size == 4 }

        // C is the right one: it is sent, and the stimulate queue waits while the result shows
        (clicker.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the result dialog may come and go within one step of the looper: each one shown is kept
        val shown = CopyOnWriteArrayList<Fragment>()
        screen.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                if (f is VoteResultDialogFragment && f.tag == "dialog_vote") shown.add(f)
            }
        }, false)
        clicker.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(true, StimulateManager.resetEvent.value?.second)
        idleUntil { shown.isNotEmpty() }
        val records = CopyOnWriteArrayList<GetUserVoteRecordResponse>()
        vote.getVoteRecord(room.roomId, "v1", { records.add(it) }, null)
        idleUntil { records.isNotEmpty() }
        assertEquals(listOf(2), records.single().user_vote_record.select_options)

        // the animation ends, the result goes and the stimulate queue goes on
        idleUntil { screen.childFragmentManager.findFragmentByTag("dialog_vote") == null && StimulateManager.resetEvent.value?.second == false }
    }
}
