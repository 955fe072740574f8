/*
 * Carries the teacher's ballot through the message pipeline to the ballot screen and the student's
 * choice back to the test server. The test stores ballot ballot-7 with three options on the
 * server. It wires a MessageDispatcher2 and an FsmFieldStore whose "ballot" field feeds a
 * BallotController. It shows BallotFragment inside a Classroom fragment that injects a
 * BallotViewModel over that controller. An "fsm" message with a BallotBegin field then builds one
 * row per option. A click on B and then on submit sends the choice, which is read back through
 * fetchUserBallotDetail.
 */
package com.bytedance.ep.m_classroom.ballot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.utils.AppHolder
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.FsmCoordinatorInjector
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.FsmFieldStore
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.tools.ballot.BallotController
import com.edu.classroom.tools.ballot.BallotPresenterFactory
import com.edu.classroom.tools.ballot.BallotRecordProvider
import com.edu.classroom.tools.ballot.BallotTimerProvider
import com.edu.classroom.tools.ballot.decode.BallotResultProvider
import com.edu.classroom.tools.ballot.decode.BallotStatsProvider
import com.google.gson.JsonObject
import edu.drariza.ballot.BallotFsmData
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The ballot screen in a live room: the teacher's ballot opens it with one row an option, the
 * student picks one and submits, and the server records that choice.
 */
@RunWith(RobolectricTestRunner::class)
class BallotFragmentJobTest {

    /** The classroom screen: injects the ballot's view model factory, as the live component does. */
    class Classroom : Fragment(), BallotFragmentInjector, CommonParamsProvider {
        /**
         * Read when the view model factory's Lazy resolves. The test sets it before the Classroom
         * is added.
         */
        lateinit var ballots: BallotController

        /**
         * BallotFragment is added into this container, so its id must match the one in the child
         * transaction.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.ballotContainer }

        /**
         * Each time the view model is built, it wraps the shared ballots controller, so the screen
         * and the test's fetch go through one controller.
         */
        override fun inject(fragment: BallotFragment) = BallotFragmentMembersInjector
            .injectViewModelFactory(fragment, ViewModelFactory<BallotViewModel>(dagger.Lazy { BallotViewModel(ballots) }))

        /**
         * Fixed common parameters for the ballot screen; their room id is not the test room's.
         */
        override fun getCommonParams(): Map<String, Any> = mapOf("room_id" to "ballot room")
    }

    @Test
    fun aStudentPicksAnOptionOfTheTeachersBallotAndSubmitsIt() {
        // The dispatcher picks a decoder by message type: "fsm" carries room state, and
        // "ballot_statistic" carries ballot results.
        val dispatcher = MessageDispatcher2(
            mapOf<String, MessageDecoder<*>>("fsm" to FsmDecoder(), "ballot_statistic" to BallotResultProvider.getInstance().get())
        )
        // The server record ties ballot-7 to this room with three options, matching the fsm data
        // sent below.
        val roomId = ClassroomTestRoom.start("Ballot screen")
        val ballot = JsonObject()
        ballot.addProperty("room_id", roomId)
        ballot.addProperty("ballot_id", "ballot-7")
        ballot.addProperty("option_cnt", 3)
        ClassroomTestRoom.server.store().table("classroom_ballot", "id").insert(ballot)
        // The field store listens on the same dispatcher and decodes its "ballot" field with the
        // stats decoder. The controller reads the teacher's ballot state from there.
        val fsm = FsmFieldStore(dispatcher, mapOf<String, FsmFieldDecoder<*, *>>("ballot" to BallotStatsProvider.getInstance().get()))
        // Repository and name are injected by hand, as the store's injector would. The name is the
        // room id.
        FsmCoordinatorInjector.injectRepository(fsm, MessageRepository())
        FsmCoordinatorInjector.injectName(fsm, roomId)
        // No playback in a live room, so both callbacks are empty.
        val playback = object : PlaybackCallback {
            override fun onStart(playerListenerStub: PlayerListenerStub) {}
            override fun onStop(playerListenerStub: PlayerListenerStub) {}
        }
        // Every dependency is a provider lambda, and get() builds the BallotController that the
        // screen and the test share.
        val manager = BallotPresenterFactory.create(
            { BallotRecordProvider.getInstance().get() }, { dispatcher }, { fsm }, { BallotTimerProvider.getInstance().get() },
            Provider { roomId }, { playback }
        ).get()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val classroom = Classroom().apply { ballots = manager }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, classroom).commitNow()
        // Added with the fragment's tag so the next line can find it.
        classroom.childFragmentManager.beginTransaction().add(R.id.ballotContainer, BallotFragment(), BallotFragment.getTag()).commitNow()
        // The screen's root view; every later lookup goes through it.
        val screen = classroom.childFragmentManager.findFragmentByTag(BallotFragment.getTag())!!.requireView()

        // the teacher opens a ballot of three options
        val data = BallotFsmData.Builder().ballot_id("ballot-7").option_cnt(3).build()
        // The field's status BallotBegin opens the ballot, and its data is the encoded
        // BallotFsmData for ballot-7.
        val field = FsmField.Builder().seq_id(1L).status(FsmField.FieldStatus.BallotBegin).data(data.encode().toByteString()).build()
        // Dispatching by hand stands for the teacher's push. The "fsm" type routes the payload
        // through FsmDecoder into the field store.
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "fsm"
            payloadBytes = Fsm.Builder().room_id(roomId).seq_id(1L).room_status(Fsm.RoomStatus.DuringTeaching).ballot(field).build().encode()
        })
        // ballet_option holds one child row for each option.
        val options = screen.findViewById<LinearLayout>(R.id.ballet_option)
        val submit = screen.findViewById<View>(R.id.ballet_submit)
        // The screen is ready once it shows three rows, matching option_cnt, and the submit
        // button.
        idleUntil { options.childCount == 3 && submit.visibility == View.VISIBLE }
        // Row i shows the letter for index i: 0 is A, 1 is B, 2 is C.
        val letters = (0 until 3).map { options.getChildAt(it).findViewById<TextView>(R.id.option_text).text.toString() }
        assertEquals(listOf("A", "B", "C"), letters)

        // B is picked and sent; the button goes once the server has it
        options.getChildAt(1).findViewById<TextView>(R.id.option_text).performClick()
        // Asserted with no idling, so the cover over the submit button is hidden synchronously by
        // the pick.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ballet_submit_cover).visibility)
        submit.performClick()
        // The button is hidden only after the submission comes back, so idling is needed here.
        idleUntil { submit.visibility == View.GONE }

        // The records list is thread-safe because the result callback may run off the test thread
        // while idleUntil polls it.
        val records = CopyOnWriteArrayList<GetUserBallotDetailResponse>()
        // The error callback rethrows, so a failed fetch surfaces instead of being swallowed.
        manager.fetchUserBallotDetail("ballot-7", { records.add(it) }, { throw it })
        idleUntil { records.isNotEmpty() }
        // The recorded choice is index 1, the B that was clicked.
        assertEquals(listOf(1), records[0].user_ballot_record.select_options)
    }
}
