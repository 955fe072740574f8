/*
 * Drives the student's ballot manager with fake teacher traffic. One dispatcher decodes "fsm" and
 * "ballot_statistic" messages, an fsm store decodes the "ballot" field, and BallotPresenterFactory
 * wires these with record, timer and playback parts into a BallotManager. startBallots seeds the
 * server with a three-option ballot for a fresh room and collects every announced status and
 * statistic count. teacher() and statistic() then dispatch encoded messages into the same
 * dispatcher.
 */
package com.edu.classroom.tools.ballot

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
import com.edu.classroom.tools.ballot.decode.BallotResultProvider
import com.edu.classroom.tools.ballot.decode.BallotStatsProvider
import com.google.gson.JsonObject
import edu.drariza.ballot.BallotFsmData
import edu.drariza.ballot.BallotStatistic
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The teacher's ballot (the room's fsm "ballot" field and the "ballot_statistic" messages) as the
 * student's ballot manager, wired by its Dagger factories, follows it; votes go to the server.
 */
@RunWith(RobolectricTestRunner::class)
class BallotJobTest {
    /**
     * An instance field, so a second startBallots in one test reuses this dispatcher with a new
     * fsm store and manager.
     */
    private val dispatcher = MessageDispatcher2(
        mapOf<String, MessageDecoder<*>>("fsm" to FsmDecoder(), "ballot_statistic" to BallotResultProvider.getInstance().get())
    )
    /**
     * Incremented before each teacher message, so the first carries seq 1 and later ones 2, 3 and
     * so on; startBallots never resets it.
     */
    private var seq = 0L
    private lateinit var roomId: String
    /**
     * Ballot id and status pairs in the order they are announced; tests wait on its size to know a
     * status got through.
     */
    private val infos = CopyOnWriteArrayList<Pair<String, BallotStatus>>()
    private val results = CopyOnWriteArrayList<Int>()

    private fun startBallots(): BallotManager {
        roomId = ClassroomTestRoom.start("Music 4")
        val ballot = JsonObject()
        ballot.addProperty("room_id", roomId)
        ballot.addProperty("ballot_id", "ballot-1")
        ballot.addProperty("option_cnt", 3)
        // Gives the server one ballot for the room, with the id "ballot-1" and three options,
        // matching what teacher() sends.
        ClassroomTestRoom.server.store().table("classroom_ballot", "id").insert(ballot)
        val fsm = FsmFieldStore(dispatcher, mapOf<String, FsmFieldDecoder<*, *>>("ballot" to BallotStatsProvider.getInstance().get()))
        FsmCoordinatorInjector.injectRepository(fsm, MessageRepository())
        FsmCoordinatorInjector.injectName(fsm, roomId)
        val playback = object : PlaybackCallback {
            override fun onStart(playerListenerStub: PlayerListenerStub) {}
            override fun onStop(playerListenerStub: PlayerListenerStub) {}
        }
        // Arguments in order: record, dispatcher, fsm store, timer, room id provider, playback
        // callback; get() builds the manager.
        val manager = BallotPresenterFactory.create(
            { BallotRecordProvider.getInstance().get() }, { dispatcher }, { fsm }, { BallotTimerProvider.getInstance().get() },
            Provider { roomId }, { playback }
        ).get()
        // These subscriptions are never disposed, so a later startBallots adds a second pair
        // feeding the same lists.
        manager.observeBallotInfo().subscribe { infos.add(it.data.ballot_id to it.status) }
        manager.observeStatistic().subscribe { results.add(it.submit_cnt) }
        return manager
    }

    private fun teacher(status: FsmField.FieldStatus) {
        // Each call advances seq and stamps it on both the field and the fsm; the message is
        // always for ballot-1 during teaching, and only the status varies.
        seq++
        val data = BallotFsmData.Builder().ballot_id("ballot-1").option_cnt(3).build()
        val field = FsmField.Builder().seq_id(seq).status(status).data(data.encode().toByteString()).build()
        send("fsm", Fsm.Builder().room_id(roomId).seq_id(seq).room_status(Fsm.RoomStatus.DuringTeaching).ballot(field).build().encode())
    }

    /**
     * All submitted votes go on the first option, out of 30; for example, statistic(12) sends
     * option counts [12, 0, 0].
     */
    private fun statistic(submitted: Int) = send("ballot_statistic",
        BallotStatistic.Builder().ballot_id("ballot-1").total_cnt(30).submit_cnt(submitted).option_cnt_list(listOf(submitted, 0, 0)).build().encode())

    private fun send(type: String, payload: ByteArray) = dispatcher.dispatchMessage(ClassroomMessage().apply {
        msgType = type
        payloadBytes = payload
    })

    @Test
    fun aStudentVotesInTheTeachersBallotAndFollowsItsResults() {
        val ballots = startBallots()
        teacher(FsmField.FieldStatus.BallotBegin)
        idleUntil { infos.isNotEmpty() }

        val votes = CopyOnWriteArrayList<List<Int>>()
        // Index 2 is the third of three options, so the server's counts come back as [0, 0, 1].
        ballots.submitBallot("ballot-1", listOf(2), { votes.add(it.ballot_statistic.option_cnt_list) }, { throw it })
        idleUntil { votes.isNotEmpty() }
        // the server counted the vote for the third option
        assertEquals(listOf(0, 0, 1), votes[0])

        // the teacher ends the ballot: the room's results follow, older counts are dropped
        teacher(FsmField.FieldStatus.BallotEnd)
        // messages of different types are decoded apart: the counts follow once the end is in
        idleUntil { infos.size == 2 }
        statistic(12)
        idleUntil { results.contains(12) }
        // 9 is sent between 12 and 20, yet the expected list below is [12, 20].
        statistic(9)
        statistic(20)
        idleUntil { results.contains(20) }
        teacher(FsmField.FieldStatus.BallotClose)
        idleUntil { infos.size == 3 }

        assertEquals(listOf(12, 20), results)
        assertEquals(listOf(BallotStatus.BallotBegin, BallotStatus.BallotEnd, BallotStatus.BallotClose), infos.map { it.second })
    }

    @Test
    fun aStudentWhoVotedBeforeSeesTheCountsWhenComingBackWhileTheBallotIsOpen() {
        val first = startBallots()
        teacher(FsmField.FieldStatus.BallotBegin)
        idleUntil { infos.isNotEmpty() }
        val voted = CopyOnWriteArrayList<Int>()
        first.submitBallot("ballot-1", listOf(0), { voted.add(it.ballot_statistic.submit_cnt) }, { throw it })
        idleUntil { voted.isNotEmpty() }
        // Ends the first manager's room before the second startBallots builds a new one for the
        // same student.
        first.onRoomExit().subscribe()

        // the same student's classroom again: the server says the vote is in
        results.clear()
        // A new room and manager, but infos still holds the first run's BallotBegin, so the wait
        // is for a size of 2.
        startBallots()
        teacher(FsmField.FieldStatus.BallotBegin)
        idleUntil { infos.size == 2 }

        // the room's counts keep coming; they show once the server's record of the vote is in
        idleUntil {
            // Sent again on every poll until a count gets through after the server's record of the
            // vote has arrived.
            statistic(5)
            results.contains(5)
        }
    }

    @Test
    fun theCountsOfABallotTheStudentHasNotVotedInStayHiddenUntilItEnds() {
        startBallots()
        teacher(FsmField.FieldStatus.BallotBegin)
        idleUntil { infos.isNotEmpty() }
        // Sent while the ballot is open and the student has not voted; the final check shows it
        // never reaches results.
        statistic(3)
        // a repeated state of the same ballot is not announced again
        teacher(FsmField.FieldStatus.BallotBegin)
        // Only BallotEnd adds an entry; the repeated BallotBegin before it is not announced, so
        // infos reaches 2.
        teacher(FsmField.FieldStatus.BallotEnd)
        idleUntil { infos.size == 2 }

        // the end shows once the server's record of the student is in; the counts follow it
        idleUntil {
            statistic(4)
            results.contains(4)
        }
        // distinct() is used because the polling loop may send 4 more than once.
        assertEquals(listOf(4), results.distinct())
        assertEquals(listOf(BallotStatus.BallotBegin, BallotStatus.BallotEnd), infos.map { it.second })
    }
}
