/*
 * Checks a mark's round trip through the server. The mark manager from ToolsProvider uploads a red
 * 8x8 bitmap with a class time, and its addResult and deleteResult LiveData are recorded. The
 * stored image is fetched over HTTP and decoded, and entering a playback room for the same id must
 * list the mark with that image URL. Native graphics mode lets the bitmap be encoded and decoded
 * for real.
 */
package com.edu.classroom.tools.mark

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.tools.ToolsProvider
import com.edu.classroom.tools.api.provider.MarkResult
import edu.drariza.common.RoomInfo
import edu.drariza.mark.MarkInfo
import edu.drariza.playback.ChatPlayback
import edu.drariza.playback.PlaybackMessageBlocksDetail
import edu.drariza.playback.VideoInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A student marks a moment of the class with the mark manager the classroom's component builds
 * (ToolsProvider): the server keeps the mark and its picture of the board, and the playback room
 * lists it when entered.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MarkJobTest {
    @Test
    fun aMarkMadeInClassComesBackWithItsPictureInThePlaybackRoom() {
        val roomId = ClassroomTestRoom.start("Marks 1")
        val marks = ToolsProvider.getInstance().get()
        val added = CopyOnWriteArrayList<MarkResult>()
        marks.addResult.observeForever { added.add(it) }
        val uploaded = CopyOnWriteArrayList<MarkResult>()
        marks.deleteResult.observeForever { uploaded.add(it) }

        // One solid colour means any pixel can check the image; pixel (4, 4) is read below.
        val shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        marks.addMark(roomId, shot, 1_234L)
        // The test waits on deleteResult, whose value carries the image URL.
        idleUntil { uploaded.isNotEmpty() }
        assertTrue(added[0].success)
        assertEquals(1_234L, added[0].time)
        // The second result must be a success with the same mark id and time as the added one,
        // carrying its own image URL.
        assertEquals(MarkResult(true, added[0].markId, uploaded[0].imgUrl, "", 1_234L), uploaded[0])
        // Fetched with a plain OkHttp client; use closes the response once the stream is decoded.
        val picture = OkHttpClient().newCall(Request.Builder().url(uploaded[0].imgUrl).build()).execute()
            .use { BitmapFactory.decodeStream(it.body()!!.byteStream()) }
        assertEquals(Color.RED, picture.getPixel(4, 4))

        val list = CopyOnWriteArrayList<List<MarkInfo>>()
        marks.markList.observeForever { list.add(it) }
        // Only the room id is set; every other field of the playback room info is empty, zero or
        // null.
        await(marks.onRoomEntered(PlaybackRoomInfo(RoomInfo.Builder().room_id(roomId).build(),
            VideoInfo.Builder().build(), emptyList(), emptyList(), "", null, ChatPlayback.Builder().build(),
            PlaybackMessageBlocksDetail.Builder().build(), 0, emptyList(), null, null)))
        idleUntil { list.isNotEmpty() }
        // Exactly one mark is expected, matched by id and time.
        assertEquals(listOf(added[0].markId to 1_234L), list.last().map { it.mark_id to it.mark_time })
        assertEquals(uploaded[0].imgUrl, list.last()[0].img_url)
        await(marks.onRoomExit())
    }
}
