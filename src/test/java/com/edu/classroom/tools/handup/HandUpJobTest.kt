/*
 * Runs a student's hand raise against the server, then feeds teacher messages through the room. An
 * InteractTestRoom decodes "user_state" and "hand_up_statistic", and a UserStateManager and a
 * UserInfoManager share its dispatcher and fsm. HandupManagerFactory wires them into the hand-up
 * manager, whose attribute stream and statistic LiveData are collected. The test checks that the
 * teacher's pick shows and that hand-up counts keep sequence order.
 */
package com.edu.classroom.tools.handup

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.message.decoder.UserStateDecoder
import com.edu.classroom.message.fsm.UserStateManager
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.tools.handup.manager.HandupManagerFactory
import com.edu.classroom.tools.handup.repo.HandupStageFactory
import com.edu.classroom.tools.handup.statistic.HandUpStatisticDecoder
import com.edu.classroom.user.UserInfoManager
import com.edu.classroom.user.repo.UserRepositoryImpl
import edu.drariza.common.UserHandUpAttr
import edu.drariza.common.UserState
import edu.drariza.handup.HandUpStatistic
import edu.drariza.handup.HandupResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A student raises a hand through the hand-up manager, wired by its Dagger factories; the server
 * answers, and the teacher's answer (the student's state, the room's hand-up count) comes through
 * the room.
 */
@RunWith(RobolectricTestRunner::class)
class HandUpJobTest {
    @Test
    fun aStudentRaisesAHandAndTheTeachersAnswerComesThroughTheRoom() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Hands 1"), mapOf(
            "user_state" to UserStateDecoder(), "hand_up_statistic" to HandUpStatisticDecoder()
        ))
        // Its repository and room id are assigned right after construction, before enter() hands
        // the manager to the room.
        val userStates = UserStateManager(room.dispatcher)
        userStates.messageRepo = MessageRepository()
        userStates.roomId = room.roomId
        val users = UserInfoManager(room.roomId, room.dispatcher, userStates,
            UserRepositoryImpl(ClassroomConfig2.instance.networkService, room.roomId), room.fsm)
        // Both managers enter with the room; the hand-up manager is built afterwards from these
        // same instances.
        room.enter(userStates, users)
        val hands = HandupManagerFactory.create({ room.fsm }, { userStates }, { room.dispatcher }, { users },
            { HandupStageFactory.newInstance() }).get()
        val states = CopyOnWriteArrayList<UserHandUpAttr>()
        hands.handUpAttrSubject.subscribe { states.add(it) }

        val answers = CopyOnWriteArrayList<HandupResponse>()
        // The error callback rethrows the failure. The first answer is expected to show the hand
        // raised with a count of 1.
        hands.handUp(room.roomId, ClassroomTestRoom.USER_ID, { answers.add(it) }, { throw it })
        idleUntil { answers.isNotEmpty() }
        assertEquals(true, answers[0].user_hand_up_attr.is_hand_up)
        assertEquals(1, answers[0].user_hand_up_attr.handup_cnt)

        // the teacher picks the student: the student's state (newer than any the server sent) says so
        val picked = UserHandUpAttr.Builder().is_hand_up(true).is_pick_up(true).version(2).build()
        // Sent under the student's own user id, with seq 100 on the state and version 2 on the
        // attribute.
        room.teacherSends("user_state", UserState.Builder().seq_id(100L).room_id(room.roomId)
            .user_id(ClassroomTestRoom.USER_ID).user_hand_up_attr(picked).build().encode())
        idleUntil { states.any { it.is_pick_up == true } }

        // the room's counts of raised hands, in order: a late older count is dropped
        val counts = CopyOnWriteArrayList<Int>()
        // Attached before any hand_up_statistic is sent, so each count delivered afterwards is
        // recorded in order.
        hands.statisticLiveData.observeForever { counts.add(it.hand_up_cnt) }
        room.teacherSends("hand_up_statistic", HandUpStatistic.Builder().seq_id(2).hand_up_cnt(1).build().encode())
        idleUntil { counts.contains(1) }
        // seq 1 is older than the seq 2 already delivered, so its count of 7 is not expected. seq
        // 3 then brings 4, giving [1, 4].
        room.teacherSends("hand_up_statistic", HandUpStatistic.Builder().seq_id(1).hand_up_cnt(7).build().encode())
        room.teacherSends("hand_up_statistic", HandUpStatistic.Builder().seq_id(3).hand_up_cnt(4).build().encode())
        idleUntil { counts.contains(4) }
        assertEquals(listOf(1, 4), counts)
    }
}
