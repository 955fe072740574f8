/*
 * Builds the gesture controller through GestureControllerFactory with a real message dispatcher
 * and gesture provider, an RTC proxy that records method names, and a hand-built quiz whose
 * LiveData the test sets. Dependencies the tests expect unused are proxies that throw on any call.
 * The server store is seeded with a gesture config and per-room quiz rows, and onRoomEntered must
 * load them before any quiz begins. The test then drives quiz status: QuizBegin for a quiz whose
 * gesture type has a config must start the detector, and QuizEnded must reset it. rtcCalls is the
 * only place where detector activity is observed.
 */
package com.edu.classroom.gesture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.gesture.data.GestureProviderFactory
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.fsm.RoomStateObserver
import com.edu.classroom.quiz.api.QuizApi
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.signin.config.SignInStateSource
import com.google.gson.JsonObject
import edu.drariza.common.ChannelConfig
import edu.drariza.common.Fsm
import edu.drariza.common.GroupInfo
import edu.drariza.common.RoomInfo
import edu.drariza.common.RtcConfig
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The gesture controller as the room's Dagger factory builds it: it loads the gesture config on
 * entering the room, and a quiz that asks for a configured gesture runs the detector on the RTC
 * engine until the quiz ends; a quiz asking for a gesture the config lacks runs none.
 */
@RunWith(RobolectricTestRunner::class)
class GestureJobTest {
    /** The RTC engine (its part is not built): the calls the detector makes, by name. */
    private val rtcCalls = CopyOnWriteArrayList<String>()
    /**
     * Every call on this RtcApi proxy appends its method name to rtcCalls and returns null.
     */
    private val rtc = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RtcApi::class.java)) { _, method, _ ->
        rtcCalls.add(method.name)
        null
    } as RtcApi

    /** The quiz (its manager is another part's): a quiz id and its status, as the quiz sets them. */
    private val quiz = object : QuizApi {
        // Mutable handles kept beside the read-only overrides, so begin() and the tests can push
        // values the controller observes.
        val quizData = MutableLiveData<QuizInfo>()
        val status = MutableLiveData<QuizStatus>()
        override fun start() {}
        override fun close() {}
        // Never given a value; the quiz id reaches the controller only through quizData.
        override val quizIdLiveData: LiveData<String> = MutableLiveData()
        override val quizDataLiveData: LiveData<QuizInfo> = quizData
        override val statusLiveData: LiveData<QuizStatus> = status
        // Returns a Single that never emits or fails.
        override fun submit(answer: UserQuizAnswer, groupList: List<GroupInfo>?, submitPassive: Boolean, costTimeMs: Long): Single<SubmitQuizResponse> =
            Single.never()
    }

    /**
     * For dependencies the test expects unused: any method call throws
     * UnsupportedOperationException and fails the test. The reified T lets the proxy be built for
     * T's class.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T

    /**
     * Numbers stay numeric and everything else is stored as its string form, so "action_ids" to
     * "3,19" becomes the string "3,19"; each row goes into a table keyed by "id".
     */
    private fun row(table: String, vararg fields: Pair<String, Any>) {
        val row = JsonObject()
        fields.forEach { (key, value) -> if (value is Number) row.addProperty(key, value) else row.addProperty(key, value.toString()) }
        ClassroomTestRoom.server.store().table(table, "id").insert(row)
    }

    /**
     * The quiz data is set first so the quiz id is already in place when QuizBegin is posted.
     */
    private fun begin(quizId: String) {
        quiz.quizData.value = QuizInfo().apply { setQuizId(quizId) }
        quiz.status.value = QuizStatus.QuizBegin
    }

    @Test
    fun aQuizAskingForAConfiguredGestureRunsTheDetectorUntilItEnds() {
        val roomId = ClassroomTestRoom.start("PE 2")
        // Only gesture type 1 has a config row; type 2 has none.
        row("classroom_gesture_config", "gesture_type" to 1, "action_ids" to "3,19")
        // quiz-high-five asks for gesture type 1 and quiz-heart for type 2, both in this room.
        row("classroom_gesture_quiz", "room_id" to roomId, "unique_id" to "quiz-high-five", "gesture_type" to 1)
        row("classroom_gesture_quiz", "room_id" to roomId, "unique_id" to "quiz-heart", "gesture_type" to 2)
        val gestures = GestureControllerFactory.create(
            { MessageDispatcher2(emptyMap()) }, Provider { unused<RoomStateObserver>() },
            { GestureProviderFactory.create().get() }, { rtc }, { quiz }, Provider { unused<SignInStateSource>() }
        ).get()
        // Only the room id is filled in; awaiting the call makes sure the config is loaded before
        // the first quiz begins.
        await(gestures.onRoomEntered(LiveRoomInfo(RoomInfo.Builder().room_id(roomId).build(), ChannelConfig.Builder().build(),
            RtcConfig.Builder().build(), Fsm.Builder().build(), null, null, null, null, emptyList(), emptyList(), emptyList(), null, null)))
        begin("quiz-high-five")
        // Starting the detector need not be synchronous, so the test pumps until the first RTC
        // call appears.
        idleUntil { rtcCalls.isNotEmpty() }
        // Starting the detector makes exactly one RTC call, setLogLevel.
        assertEquals(listOf("setLogLevel"), rtcCalls)
        quiz.status.value = QuizStatus.QuizEnded
        // Checked without idling, so reset is expected synchronously when the status turns
        // QuizEnded.
        assertEquals(listOf("setLogLevel", "reset"), rtcCalls)

        begin("quiz-heart")
        // Nothing should happen for a quiz whose gesture has no config, so the test idles a fixed
        // second instead of waiting for an event, then checks that no call was added.
        val until = System.currentTimeMillis() + 1_000
        idleUntil { System.currentTimeMillis() > until }
        assertEquals(listOf("setLogLevel", "reset"), rtcCalls)
        // Exiting adds no RTC call, because no detector is running.
        await(gestures.onRoomExit())
        assertEquals(listOf("setLogLevel", "reset"), rtcCalls)
    }

    @Test
    fun aQuizBegunTwiceRunsOneDetector() {
        val roomId = ClassroomTestRoom.start("PE 3")
        row("classroom_gesture_config", "gesture_type" to 1, "action_ids" to "3,19")
        row("classroom_gesture_quiz", "room_id" to roomId, "unique_id" to "quiz-high-five", "gesture_type" to 1)
        val gestures = GestureControllerFactory.create(
            { MessageDispatcher2(emptyMap()) }, Provider { unused<RoomStateObserver>() },
            { GestureProviderFactory.create().get() }, { rtc }, { quiz }, Provider { unused<SignInStateSource>() }
        ).get()
        await(gestures.onRoomEntered(LiveRoomInfo(RoomInfo.Builder().room_id(roomId).build(), ChannelConfig.Builder().build(),
            RtcConfig.Builder().build(), Fsm.Builder().build(), null, null, null, null, emptyList(), emptyList(), emptyList(), null, null)))
        begin("quiz-high-five")
        idleUntil { rtcCalls.isNotEmpty() }
        // Ends the first run, adding reset after setLogLevel.
        quiz.status.value = QuizStatus.QuizEnded

        // QuizBegin is posted twice for the same quiz without an end in between.
        begin("quiz-high-five")
        begin("quiz-high-five")
        val until = System.currentTimeMillis() + 1_000
        idleUntil { System.currentTimeMillis() > until }
        quiz.status.value = QuizStatus.QuizEnded
        // The second run adds one setLogLevel and one reset; a second detector would have added
        // another setLogLevel.
        assertEquals(listOf("setLogLevel", "reset", "setLogLevel", "reset"), rtcCalls)
        await(gestures.onRoomExit())
    }
}
