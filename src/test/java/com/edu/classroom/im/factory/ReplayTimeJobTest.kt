/*
 * Checks the replay clock end to end. A proxy stands in for the room service and only records the
 * lifecycle listener that the session registers. The room-entered callback carries the video's
 * start time. After that, each progress, failed seek and successful seek from the test player
 * either moves the clock or leaves it where it is. Stopping the time source must remove every
 * listener it put on the player.
 */
package com.edu.classroom.im.factory

import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.InteractTestPlayer
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.PlaybackRoomInfo
import edu.drariza.common.RoomInfo
import edu.drariza.playback.ChatPlayback
import edu.drariza.playback.PlaybackMessageBlocksDetail
import edu.drariza.playback.VideoInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The time of a played-back class, which the chat asks its history at: the teacher video's start
 * plus the player's position, as the video plays and seeks.
 */
@RunWith(RobolectricTestRunner::class)
class ReplayTimeJobTest {
    @Test
    fun theTimeIsTheVideosStartPlusThePlayersPosition() {
        // The single() call below fails unless start() registered exactly one room lifecycle
        // listener.
        val callbacks = CopyOnWriteArrayList<RoomLifecycleCallbacks>()
        // Only addRoomLifecycleListener has any effect on this proxy; every other method call
        // returns null.
        val room = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RoomService::class.java)) { _, method, args ->
            if (method.name == "addRoomLifecycleListener") callbacks.add(args[0] as RoomLifecycleCallbacks)
            null
        } as RoomService
        val player = InteractTestPlayer()
        val time: ServerTimeSource = PlaybackSessionFactory.create(Provider<SyncVideoManager> { player }, Provider { room }).get()
        // start() has to run before onRoomEntered, since it is what adds the listener that the
        // next line looks up.
        time.start()
        // The video start of 1_000_000 is the base that every expected time below adds the
        // player's position to.
        await(callbacks.single().onRoomEntered(PlaybackRoomInfo(
            RoomInfo.Builder().room_id("1").build(), VideoInfo.Builder().start_time(1_000_000L).build(),
            emptyList(), emptyList(), "", null, ChatPlayback("", emptyList()), PlaybackMessageBlocksDetail("", emptyList()),
            0, emptyList(), null, null
        )))

        player.progress(2500)
        // 1_000_000 + 2500 = 1002500, and the time is returned as a string.
        assertEquals("1002500", time.getCurrentTime())
        // A seek to 9000 reported as failed must leave the time at the last progress.
        player.listeners.forEach { it.onSeekComplete(false, 9000L) }
        assertEquals("a failed seek moved the time", "1002500", time.getCurrentTime())
        // A real seek to 400 gives 1_000_000 + 400 = 1000400.
        player.seekTo(400L)
        assertEquals("1000400", time.getCurrentTime())

        time.stop()
        // stop() must detach every listener that the session put on the player.
        assertEquals(0, player.listeners.size)
    }
}
