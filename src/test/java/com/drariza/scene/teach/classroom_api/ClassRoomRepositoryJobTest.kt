/*
 * Exercises ClassRoomRepository against the server replacement. Rows are written straight into the
 * server's store and results are read back with await. The summary test seeds attendance rows, a
 * chat row and a close reason on the room. The auto-close test seeds a task id on the room and
 * checks three things: only a matching id removes it, a mismatch still succeeds, and an unknown
 * room fails.
 */
package com.drariza.scene.teach.classroom_api

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.base.network.ApiServerException
import com.google.gson.JsonObject
import edu.drariza.common.ErrNo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * The scene's room calls through the classroom's network service against the server replacement:
 * the class summary and dropping the room's auto-close task.
 */
@RunWith(RobolectricTestRunner::class)
class ClassRoomRepositoryJobTest {
    /**
     * Inserts a row of string properties into a server table; id names that table's key column.
     */
    private fun row(table: String, id: String, vararg values: Pair<String, String>) {
        val row = JsonObject()
        values.forEach { row.addProperty(it.first, it.second) }
        ClassroomTestRoom.server.store().table(table, id).insert(row)
    }

    @Test
    fun theSummaryCountsTheRoomsStudentsAndChatsAndLeavesOutWhatWasNotAsked() {
        val roomId = ClassroomTestRoom.start("History 5")
        // There are three attendance rows, one of them the teacher's. The expected student count
        // of "2" shows the teacher is left out.
        row("classroom_attendance", "attendance_id", "room_id" to roomId, "user_id" to ClassroomTestRoom.TEACHER_ID)
        row("classroom_attendance", "attendance_id", "room_id" to roomId, "user_id" to "student-1")
        row("classroom_attendance", "attendance_id", "room_id" to roomId, "user_id" to "student-2")
        row("classroom_chat", "chat_id", "room_id" to roomId, "content" to "hello")
        ClassroomTestRoom.room(roomId).addProperty("close_reason", "teacher_closed")

        val summary = await(ClassRoomRepository().fetchSummaryInfo(roomId))
        // The counts arrive as strings, matching the close reason, the two students and the one
        // chat message seeded above.
        assertEquals(SummaryInfo("teacher_closed", "2", "1"), summary)

        // Asking only for total_chat_count leaves the close reason and the student count null.
        val narrowed = await(ClassRoomRepository().fetchSummaryInfo(roomId, listOf("total_chat_count")))
        assertEquals(SummaryInfo(null, null, "1"), narrowed)
    }

    @Test
    fun unregisteringTheAutoCloseTaskDropsItFromTheRoom() {
        val roomId = ClassroomTestRoom.start("Art 2")
        ClassroomTestRoom.room(roomId).addProperty("auto_close_task", "task-9")

        // A task id that does not match still returns SUCCESS, but the room keeps its own task.
        val other = await(ClassRoomRepository().unregisterAutoCloseRoom2(roomId, "task-1"))
        assertEquals(ErrNo.SUCCESS, other.err_no)
        assertEquals("task-9", ClassroomTestRoom.room(roomId).get("auto_close_task").asString)

        await(ClassRoomRepository().unregisterAutoCloseRoom2(roomId, "task-9"))
        assertFalse(ClassroomTestRoom.room(roomId).has("auto_close_task"))
        // an unknown room: the server's error code reaches the caller as the network layer's error
        val unknown = ClassRoomRepository().unregisterAutoCloseRoom2("404", "task-9").test()
        ClassroomTestRoom.idleUntil { unknown.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }
        unknown.assertError { it is ApiServerException && it.errNo == ErrNo.SERVER_INTERNAL_ERROR.value }
    }
}
