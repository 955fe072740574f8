/*
 * Checks two rules that need no server. The RTC stream name is the user id followed by a dot and a
 * suffix for the equipment, and a missing equipment or user id gives null. An AI room's info is
 * built only from the enter response, taking the teacher and student videos from the record the
 * room refers to; the repository's service creator throws if any service is asked for.
 */
package com.edu.classroom.room

import android.app.Application
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.room.module.AIRecordRoomInfo
import com.edu.classroom.room.repo.AiRoomRepository
import edu.drariza.common.ChannelConfig
import edu.drariza.common.Fsm
import edu.drariza.common.RefRecordInfo
import edu.drariza.common.RoomInfo
import edu.drariza.common.RtcEquipment
import edu.drariza.common.UserVideoInfo
import edu.drariza.room.EnterRoomResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The room's rules that its streams and AI rooms rest on: the stream name of each RTC equipment,
 * and an AI room's info built from the record it refers to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomRulesTest {

    @Test
    fun eachEquipmentNamesItsStreamWithItsSuffix() {
        // Stream names are the user id, a dot, then the equipment's suffix: "u-1" with screen
        // share gives "u-1.screen_share".
        assertEquals("u-1.screen_share", RtcRuleRegistry.getStreamName(RtcEquipment.RtcEquipmentShareScreen, "u-1"))
        assertEquals("u-1.high_camera", RtcRuleRegistry.getStreamName(RtcEquipment.RtcEquipmentHighCamera, "u-1"))
        assertEquals("u-1.local_media", RtcRuleRegistry.getStreamName(RtcEquipment.RtcEquipmentLocalMedia, "u-1"))
        // A null equipment or a null user id gives no stream name.
        assertNull(RtcRuleRegistry.getStreamName(null, "u-1"))
        assertNull(RtcRuleRegistry.getStreamName(RtcEquipment.RtcEquipmentShareScreen, null))
    }

    @Test
    fun anAiRoomPlaysTheRecordItRefersTo() {
        val teacher = UserVideoInfo.Builder().user_id("t-1").vid("v-teacher").build()
        val student = UserVideoInfo.Builder().user_id("s-1").vid("v-student").build()
        val record = RefRecordInfo.Builder().ref_room_id("r-rec").teacher_video_info(teacher)
            .user_video_info_list(listOf(student)).build()
        // The room begins a minute from now: no time has passed in it yet.
        val beginSeconds = System.currentTimeMillis() / 1000 + 60
        // An enter response with empty channel config and fsm; only the room info and its
        // referenced record carry data.
        val response = EnterRoomResponse.Builder()
            .room_info(RoomInfo.Builder().room_id("r-ai").real_begin_ts(beginSeconds).ref_record_info(record).build())
            .channel_conf(ChannelConfig.Builder().build())
            .fsm(Fsm.Builder().build())
            .build()
        // Any service request throws AssertionError, so the conversion must work from the response
        // alone.
        val noNetwork = object : ServiceCreator {
            override fun <T> create(serviceClass: Class<T>): T = throw AssertionError("no server call expected")
        }

        val info = AiRoomRepository(noNetwork, "ai").enterRoomResponseToRoomInfo(response, null)

        // Casts to the AI room info; any other kind of room info fails the test here with
        // ClassCastException.
        info as AIRecordRoomInfo
        assertEquals("r-ai", info.roomInfo.room_id)
        // Teacher and student videos are taken unchanged from the referenced record.
        assertEquals(teacher, info.teacherVideoInfo)
        assertEquals(listOf(student), info.studentVideoInfos)
        assertEquals(0, info.lastPlayPosition)
    }
}
