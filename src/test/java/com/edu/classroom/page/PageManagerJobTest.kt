/*
 * Wires a field store that has only the page decoder and hands it to the page controller factory.
 * It then dispatches fsm messages whose page field carries encoded PageData. Pages 1 to 3 go out
 * with seq 1 to 3, each awaited before the next is sent. A late seq 2 and then seq 4 follow. The
 * controller's page stream must show the four pages in order, with the late one left out.
 */
package com.edu.classroom.page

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
import com.edu.classroom.page.decoder.PageSingletonFactory
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The teacher's page switches reach the classroom as the room's fsm ("page" field) over the
 * channel; the page manager, wired as the classroom's component wires it, hands them on in order.
 */
@RunWith(RobolectricTestRunner::class)
class PageManagerJobTest {
    /**
     * Only fsm is decoded, because pages travel inside the fsm's page field.
     */
    private val dispatcher = MessageDispatcher2(mapOf<String, MessageDecoder<*>>("fsm" to FsmDecoder()))

    /**
     * The field seq and the fsm seq are the same number, so one value sets each message's age; the
     * courseware and page type stay fixed.
     */
    private fun fsm(roomId: String, seq: Long, page: String): ClassroomMessage {
        val data = PageData.Builder().courseware_id("cw-1").page_id(page).page_type(PageType.PageTypeDefault).build()
        val field = FsmField.Builder().seq_id(seq).status(FsmField.FieldStatus.QuizOff).data(data.encode().toByteString()).build()
        return ClassroomMessage().apply {
            msgType = "fsm"
            payloadBytes = Fsm.Builder().room_id(roomId).seq_id(seq).room_status(Fsm.RoomStatus.DuringTeaching).page(field).build().encode()
        }
    }

    @Test
    fun theTeachersPageSwitchesReachThePageManagerInOrder() {
        val roomId = ClassroomTestRoom.start("Geography 5")
        // The page field is the only one the store can decode.
        val decoders = mapOf<String, FsmFieldDecoder<*, *>>("page" to PageSingletonFactory.getInstance().get())
        val store = FsmFieldStore(dispatcher, decoders)
        FsmCoordinatorInjector.injectRepository(store, MessageRepository())
        FsmCoordinatorInjector.injectName(store, roomId)
        // The controller reads its page data from this store, which already has its repository and
        // name.
        val pages = PageControllerFactory.create { store }.get()
        val seen = CopyOnWriteArrayList<String>()
        pages.getPageData().subscribe { seen.add(it.page_id) }

        // withIndex starts at 0, so page-1 goes with seq 1 and page-3 with seq 3.
        for ((seq, page) in listOf("page-1", "page-2", "page-3").withIndex()) {
            dispatcher.dispatchMessage(fsm(roomId, seq + 1L, page))
            idleUntil { seen.contains(page) }
        }
        // an older state that arrives late does not take the class back
        dispatcher.dispatchMessage(fsm(roomId, 2, "page-2"))
        // Waiting for page-4, sent after the late seq 2, gives that stale message time to be
        // handled first.
        dispatcher.dispatchMessage(fsm(roomId, 4, "page-4"))
        idleUntil { seen.contains("page-4") }

        assertEquals(listOf("page-1", "page-2", "page-3", "page-4"), seen)
    }
}
