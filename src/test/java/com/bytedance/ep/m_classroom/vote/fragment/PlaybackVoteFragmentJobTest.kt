/*
 * Drives the playback vote screen end to end against an in-process test room. A fake player
 * collects the listeners the vote controller registers. A host fragment injects the room id and a
 * view model over that controller into the vote fragment. The test then sets a vote field from the
 * teacher's side, clicks options and submit on the clicker view, and reads the stored record back
 * through the same controller. Each step waits with idleUntil, because decoding, the repository
 * call and view updates finish on later looper turns.
 */
package com.bytedance.ep.m_classroom.vote.fragment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.vote.clicker.VoteClickerView
import com.bytedance.ep.m_classroom.vote.di.PlaybackVoteFragmentInjector
import com.bytedance.ep.m_classroom.vote.viewmodel.VoteStatusViewModel
import com.bytedance.ep.utils.AppHolder
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.vote.VoteManager
import com.edu.classroom.vote.decode.VoteFsmFieldDecoder
import com.edu.classroom.vote.decode.VoteMessageDecoder
import com.edu.classroom.vote.manager.VoteControllerFactory
import com.edu.classroom.vote.repository.VoteRepository
import com.edu.classroom.vote.repository.VoteRepositoryImpl
import edu.drariza.common.FsmField
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.VoteData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The vote screen of a played-back class: the teacher's vote shows its lettered options, the
 * student's choice is sent and judged, and a seek of the video puts the vote away.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackVoteFragmentJobTest {
    /** The video player's side: the listeners it calls back. */
    private class Player : PlaybackCallback {
        /**
         * Copy-on-write, so forEach at the end of the test can iterate while a callback adds or
         * removes a listener, without a concurrent modification error.
         */
        val listeners = CopyOnWriteArrayList<PlayerListenerStub>()
        /**
         * Only listeners started and not yet stopped are kept, so only those receive the seek
         * fired at the end of the test.
         */
        override fun onStart(playerListenerStub: PlayerListenerStub) { listeners.add(playerListenerStub) }
        override fun onStop(playerListenerStub: PlayerListenerStub) { listeners.remove(playerListenerStub) }
    }

    /** The playback classroom screen: injects the vote screen's room id and view model, as its component does. */
    class Classroom : Fragment(), PlaybackVoteFragmentInjector, CommonParamsProvider {
        /**
         * Both are set before the fragment is committed, because inject reads them and reading an
         * unset lateinit property throws.
         */
        lateinit var roomId: String
        lateinit var votes: VoteManager

        /**
         * The returned container carries R.id.vote_container, the id the vote fragment is added
         * into.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.vote_container }

        /**
         * Sets the room id and a factory that builds a VoteStatusViewModel lazily over the same
         * VoteManager the test drives.
         */
        override fun inject(f: PlaybackVoteFragment) {
            VoteFragmentMembersInjector.injectRoomId(f, roomId)
            PlaybackVoteFragmentMembersInjector.injectViewModelFactoryLive(f,
                ViewModelFactory<VoteStatusViewModel>(dagger.Lazy { VoteStatusViewModel(votes) }))
        }

        /**
         * The common params hold only the room id, under room_id.
         */
        override fun getCommonParams(): Map<String, Any> = mapOf("room_id" to roomId)
    }

    /**
     * Walks one vote from hidden, to shown with letters, to submitted and recorded, and back to
     * hidden after a seek.
     */
    @Test
    fun theVoteShowsItsOptionsTheChoiceIsSentAndASeekPutsItAway() {
        // Decoders are keyed by vote_group_stat and vote, the names that the teacher-side calls
        // below use.
        val room = InteractTestRoom(ClassroomTestRoom.start("Vote screen playback"),
            mapOf("vote_group_stat" to VoteMessageDecoder()), mapOf("vote" to VoteFsmFieldDecoder()))
        val player = Player()
        // The player provider hands the controller the fake, so the listeners it registers land in
        // player.listeners.
        val vote = VoteControllerFactory.create(Provider { room.roomId }, Provider<VoteRepository> { VoteRepositoryImpl() },
            Provider<MessageDispatcher> { room.dispatcher }, Provider<PlaybackCallback> { player },
            Provider<MultiFieldSubscriber> { room.fsm }).get()
        // The room has to know the controller before the teacher sets the field, or the vote never
        // reaches it.
        room.enter(vote)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val classroom = Classroom().apply { roomId = room.roomId; votes = vote }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, classroom).commitNow()
        classroom.childFragmentManager.beginTransaction().add(R.id.vote_container, PlaybackVoteFragment()).commitNow()
        // The clicker is found through the host's view, which contains the vote fragment's view,
        // and it starts GONE before any vote.
        val clicker = classroom.requireView().findViewById<VoteClickerView>(R.id.view_vote)
        assertEquals(View.GONE, clicker.visibility)

        // the teacher's vote of four options comes up with its letters
        room.teacherSetsField("vote", FsmField.FieldStatus.VoteBegin.value,
            VoteData.Builder().vote_id("v1").right_options(listOf(1, 3)).option_cnt(4).hide_statistic(false).build().encode())
        // The field arrives asynchronously, and option_cnt 4 gives four options, lettered A to D
        // as the next assertion checks.
        idleUntil { clicker.visibility == View.VISIBLE && clicker.options.size == 4 }
        assertEquals(listOf("A", "B", "C", "D"), clicker.options)

        // B and D are picked and sent: the choice is judged and kept
        val options = clicker.getChildAt(0) as ViewGroup
        // Child indices are zero based, so 1 is B and 3 is D, and the record read below is
        // expected to hold [1, 3].
        options.getChildAt(1).performClick()
        options.getChildAt(3).performClick()
        // Runs posted and delayed main-looper work up to one second of virtual time before
        // submitting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        clicker.findViewById<View>(R.id.btn_submit).performClick()
        // Submitting finishes asynchronously, so the test waits for the clicker to report it.
        idleUntil { clicker.hasSubmitted() }
        val records = CopyOnWriteArrayList<GetUserVoteRecordResponse>()
        // The callback runs later, so results go into a thread-safe list that idleUntil polls.
        vote.getVoteRecord(room.roomId, "v1", { records.add(it) }, null)
        idleUntil { records.isNotEmpty() }
        assertEquals(listOf(1, 3), records.single().user_vote_record.select_options)
        // Submitting leaves the clicker shown; only the seek below hides it.
        assertTrue(clicker.visibility == View.VISIBLE)

        // a seek of the video puts the vote away
        player.listeners.forEach { it.onSeekComplete(true, 0L) }
        // Every collected listener gets onSeekComplete(true, 0L), and the vote is expected to go
        // away.
        idleUntil { clicker.visibility == View.GONE }
    }
}
