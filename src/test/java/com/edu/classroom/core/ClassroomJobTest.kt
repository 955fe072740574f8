package com.edu.classroom.core

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The classroom SDK's start (Classroom.initialize, as the classroom scene's initializer starts it)
 * on the host's config, once per test JVM: before it, two played-back classes are stored, one last
 * opened more than a week ago.
 */
object ClassroomStart {
    const val OLD_PLAYBACK = "cleanup-old"
    const val RECENT_PLAYBACK = "cleanup-recent"
    val startTime = System.currentTimeMillis()
    private var started = false

    fun start(roomName: String): String {
        val roomId = ClassroomTestRoom.start(roomName)
        if (!started) {
            started = true
            val day = 24 * 60 * 60 * 1000L
            val db = ClassroomPlaybackDatabase.getInstance().openHelper.writableDatabase
            for ((room, opened) in listOf(OLD_PLAYBACK to startTime - 8 * day, RECENT_PLAYBACK to startTime - day)) {
                db.execSQL(
                    "INSERT OR REPLACE INTO tb_playback_info (room_id, user_id, room_message_url, self_message_url, " +
                        "last_access_time, last_play_position, room_message_downloaded, self_message_downloaded) " +
                        "VALUES (?, ?, '', '', ?, 0, 0, 0)",
                    arrayOf<Any>(room, ClassroomTestRoom.USER_ID, opened)
                )
            }
            // the classroom's clock syncs with an NTP server on this machine, not the public ones
            // the clock names
            NtpClock.getInstance().addServers(listOf("127.0.0.1"))
            // the test room set the host's config; the classroom's start is what sets it
            val config = ClassroomConfig2.instance
            ClassroomConfig2::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
            Classroom.initialize(config)
        }
        return roomId
    }
}

/**
 * The classroom's start takes the host's config and, off the caller's thread, removes the
 * played-back classes kept for more than a week; it runs once.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomJobTest {

    private fun storedPlaybacks(): List<String> = ClassroomTestRoom.await(
        Single.fromCallable { ClassroomPlaybackDatabase.getInstance().playbackInfoDao().getRoomIdsBefore(ClassroomStart.startTime) }
            .subscribeOn(Schedulers.io())
    )

    @Test
    fun theStartRemovesPlaybacksOlderThanAWeekAndRunsOnce() {
        ClassroomStart.start("History 2")
        val config = ClassroomConfig2.instance

        ClassroomTestRoom.idleUntil { ClassroomStart.OLD_PLAYBACK !in storedPlaybacks() }
        assertTrue(ClassroomStart.RECENT_PLAYBACK in storedPlaybacks())
        val again = assertThrows(RuntimeException::class.java) { Classroom.initialize(config) }
        assertEquals("Classroom has inited", again.message)
    }
}
