package com.edu.classroom.room.statistics

import android.os.Looper
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.playback.factory.PlaybackSingletonFactory
import com.edu.classroom.playbacklistener.PlaybackCallback
import edu.drariza.common.ClientType
import edu.drariza.room.RoomDataEventType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import javax.inject.Provider

/**
 * The room's statistics as the classroom component makes them (StatisticsReporterFactory) against
 * the server replacement: entering uploads the user's stay, a heartbeat uploads it again one
 * interval later, and leaving uploads it once more and stops the heartbeat.
 */
@RunWith(RobolectricTestRunner::class)
class RoomStatisticsJobTest {
    private val enter = RoomDataEventType.RoomDataEventTypeEnterRoom.value
    private val heartbeat = RoomDataEventType.RoomDataEventTypeHeartbeat.value
    private val leave = RoomDataEventType.RoomDataEventTypeLeaveRoom.value

    @Test
    fun enteringUploadsAHeartbeatFollowsAndLeavingStopsIt() {
        val roomId = ClassroomTestRoom.start("statistics room")
        val uploads = ClassroomTestRoom.server.store().table("classroom_room_data", "upload_id")
        fun events() = uploads.where { it.get("room_id").asString == roomId }.map { it.get("event_type").asInt }
        val reporter = StatisticsReporterFactory.create(
            Provider { roomId }, Provider<PlaybackCallback> { PlaybackSingletonFactory.getInstance().get() },
            Provider { ClientType.ClientTypeStudentNormal }
        ).get()
        val main = shadowOf(Looper.getMainLooper())

        reporter.reportEvent(RoomDataEventType.RoomDataEventTypeEnterRoom)
        awaitOnMain { events() == listOf(enter) }
        main.idleFor(Duration.ofSeconds(30))
        awaitOnMain { events() == listOf(enter, heartbeat) }
        reporter.reportEvent(RoomDataEventType.RoomDataEventTypeLeaveRoom)
        awaitOnMain { events() == listOf(enter, heartbeat, leave) }
        main.idleFor(Duration.ofSeconds(90))

        assertEquals(listOf(enter, heartbeat, leave), events())
    }

    /** Runs the main looper's due work (the clock stays) until the server's record shows it. */
    private fun awaitOnMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
