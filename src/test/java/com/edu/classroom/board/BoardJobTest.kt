/*
 * Drives the board end to end in an activity. One dispatcher decodes "fsm" and "board" messages.
 * An fsm store feeds page changes to the page controller, and the presenter, built from its
 * factories, binds a doodle view once the room is entered. Most tests call startBoard, then pageOn
 * to put a page with a board id through the fsm, then send packets and wait for the count of red
 * pixels in the doodle view to rise or fall. The last test uses the board's packet store directly
 * and checks that it keeps a whole packet after a cut one.
 */
package com.edu.classroom.board

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.authorize.model.AuthPublisher
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.board.convert.BoardModelFactory
import com.edu.classroom.board.convert.BoardStateFactory
import com.edu.classroom.board.repo.BoardRepositoryFactory
import com.edu.classroom.board.repo.BoardStateProvider
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.core.db.BoardDaoFactory
import com.edu.classroom.doodle.callback.DoodleMarker
import com.edu.classroom.doodle.view.DoodleView
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.FsmCoordinatorInjector
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.FsmFieldStore
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.page.PageControllerFactory
import com.edu.classroom.page.decoder.PageSingletonFactory
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.BoardData
import edu.drariza.board.Clear
import edu.drariza.board.EraserTrace
import edu.drariza.board.Packet
import edu.drariza.board.PacketList
import edu.drariza.board.Point
import edu.drariza.board.Rectangle
import edu.drariza.board.Redo
import edu.drariza.board.Seq
import edu.drariza.board.Stroke
import edu.drariza.board.SubmitPacketRequest
import edu.drariza.board.Undo
import edu.drariza.channel.ChannelMessage
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.GroupAuth
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okio.ByteString.Companion.toByteString
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import javax.inject.Provider

/**
 * The board as the classroom's component wires it (its Dagger factories), in an activity: the
 * teacher's page (fsm) puts the class on a board, whose packets the board loads from the server,
 * and the teacher's board actions over the channel draw on the doodle board.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BoardJobTest {
    /**
     * The fsm store, the presenter and send all use this one dispatcher, so a message sent here
     * reaches both the page controller and the board.
     */
    private val dispatcher = MessageDispatcher2(
        mapOf<String, MessageDecoder<*>>("fsm" to FsmDecoder(), "board" to BoardModelFactory.instance().get())
    )
    /**
     * Raised before each fsm message, so the first page goes out as seq 1 and each later one gets
     * a higher number.
     */
    private var fsmSeq = 0L
    /**
     * Pre-incremented in packet, so the first packet built is 1; the last test passes its final
     * value to fetchPackets.
     */
    private var packetId = 0

    /**
     * Set by startBoard, or directly in the last test. The Provider lambdas given to the presenter
     * read this field each time they are called.
     */
    private lateinit var roomId: String
    /**
     * The view handed to onViewBound; doodleView casts it to FrameLayout and searches its
     * children, and reading it before the view is bound throws.
     */
    private lateinit var board: View
    /**
     * Copy-on-write because the page controller's subscription appends to it while idleUntil reads
     * it.
     */
    private val shownPages = java.util.concurrent.CopyOnWriteArrayList<String>()

    /**
     * Builds the presenter with every dependency wrapped in a Provider over the shared config, fsm
     * store, page controller and dispatcher. It then enters the room and blocks until the doodle
     * view has been laid out at the 600-pixel width that onViewBound gives its board view.
     */
    private fun startBoard(): LiveBoardStrategy {
        roomId = ClassroomTestRoom.start("Art 3")
        val config = ClassroomConfig2.instance
        val fields = mapOf<String, FsmFieldDecoder<*, *>>(
            "page" to PageSingletonFactory.getInstance().get(), "board" to BoardStateFactory.instance().get()
        )
        // The store decodes the page and board fields of fsm messages from the shared dispatcher.
        // It is given a repository and the room id as its name before the page controller is built
        // over it.
        val fsm = FsmFieldStore(dispatcher, fields)
        FsmCoordinatorInjector.injectRepository(fsm, MessageRepository())
        FsmCoordinatorInjector.injectName(fsm, roomId)
        val pages = PageControllerFactory.create { fsm }.get()
        // Page ids are recorded here so that pageOn can wait until its page has been shown.
        pages.getPageData().subscribe { shownPages.add(it.page_id) }
        val repo = BoardStateProvider.create { config.networkService }
        // Observable.never emits nothing and never completes, so no group permission ever reaches
        // the presenter.
        val auth = object : AuthPublisher {
            override fun observeGroupAuth(): Observable<GroupAuth> = Observable.never()
        }
        val presenter = BoardPresenterFactory.create(
            Provider { roomId }, Provider { config.context }, Provider { config.settings }, Provider { config.accountInfo },
            Provider { BoardControllerFactory.create { repo.get() }.get() }, Provider { BoardLogger2() },
            Provider { BoardServiceFactory.create { config.networkService }.get() }, Provider { dispatcher }, Provider { pages },
            Provider { auth }, Provider { fsm }, Provider { BoardRepositoryFactory.create({ roomId }, { config.networkService }).get() }
        ).get()
        // The activity's window lets the board view measure and lay out, which redPixels needs.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = FrameLayout(activity)
        activity.setContentView(frame)
        // Registered before the room is entered. The bound view is added to the frame at 600 by
        // 400 pixels and kept in board.
        presenter.onEventReceived(object : BoardViewListener {
            override fun onViewBound(whiteBoardId: String, boardView: View, marker: DoodleMarker) {
                frame.addView(boardView, FrameLayout.LayoutParams(600, 400))
                board = boardView
            }
        })
        // await blocks until the room entry finishes. roomInfo throws if it is read, and userInfo
        // and classroomConfig are null.
        await(presenter.onRoomEntered(object : RoomInfoProvider {
            override val roomInfo get() = throw UnsupportedOperationException()
            override val userInfo get() = null
            override val classroomConfig get() = null
        }))
        // redPixels draws into a bitmap the size of the view, so the test waits until layout has
        // given the view its width.
        idleUntil { doodleView()?.width == 600 }
        return presenter
    }

    /**
     * Returns the first DoodleView among the bound frame's children, or null while there is none.
     */
    private fun doodleView(): DoodleView? =
        (0 until (board as FrameLayout).childCount).map { (board as FrameLayout).getChildAt(it) }.filterIsInstance<DoodleView>().firstOrNull()

    /**
     * Sends an fsm message whose page field holds page "page-<boardId>" on that board, then waits
     * until the page controller shows it. When packets is greater than 0, the board data's packet
     * range maps the teacher id to that count; for example, packets = 1 gives a range of one
     * teacher packet.
     */
    private fun pageOn(boardId: String, packets: Int = 0) {
        fsmSeq++
        val boardData = BoardData.Builder().board_id(boardId)
        if (packets > 0) boardData.packet_range(mapOf(ClassroomTestRoom.TEACHER_ID to packets))
        val page = PageData.Builder().courseware_id("cw").page_id("page-$boardId").page_type(PageType.PageTypeDefault)
            .board_data(boardData.build()).build()
        // The page is encoded into an fsm field that carries this message's seq id, and the whole
        // fsm is encoded again to form the channel payload.
        val field = FsmField.Builder().seq_id(fsmSeq).status(FsmField.FieldStatus.QuizOff).data(page.encode().toByteString()).build()
        send("fsm", Fsm.Builder().room_id(roomId).seq_id(fsmSeq).room_status(Fsm.RoomStatus.DuringTeaching).page(field).build().encode())
        idleUntil { shownPages.contains("page-$boardId") }
    }

    /**
     * Wraps the type and payload as a classroom message; the dispatcher picks the decoder by that
     * type.
     */
    private fun send(type: String, payload: ByteArray) {
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = type
            payloadBytes = payload
        })
    }

    /** The teacher's packet with the actions, as the board channel carries it. */
    private fun sendPacket(boardId: String, vararg actions: Action) =
        send("board", PacketList.Builder().packet_list(listOf(packet(boardId, *actions))).build().encode())

    /**
     * Each call takes the next packet id, and each action is encoded separately into the packet's
     * action list.
     */
    private fun packet(boardId: String, vararg actions: Action) = Packet.Builder().packet_id(++packetId).board_id(boardId)
        .operator_id(ClassroomTestRoom.TEACHER_ID).operator_name("Ms. Lin").version(1)
        .actions(actions.map { it.encode().toByteString() }).build()

    /**
     * Both the seq id and the timestamp are the given number as text, so the tests give each later
     * action a larger number.
     */
    private fun action(type: ActionType, seq: Long) = Action.Builder().action(type.value).seq_id(seq.toString()).ts(seq.toString())

    /**
     * A closed rectangle made of its four corners, listed clockwise from the top left, all with
     * the same timestamp.
     */
    private fun rectangle(seq: Long, left: Int, top: Int, right: Int, bottom: Int) = action(ActionType.ActionType_Rectangle, seq)
        .rectangle(Rectangle.Builder().color("FF0000").width(60000)
            .points(listOf(point(left, top, seq), point(right, top, seq), point(right, bottom, seq), point(left, bottom, seq))).build())
        .build()

    /** A pen stroke along the points (x, y pairs on the board's 0..10000 grid), its last point marked as the end. */
    private fun stroke(seq: Long, vararg xy: Int): Action {
        // Splits the varargs into pairs. Point i gets timestamp seq + i, and the last one (i =
        // size/2 − 1) gets position 2. For example, six numbers give three points at seq, seq+1
        // and seq+2, with the third marked.
        val points = xy.toList().chunked(2).mapIndexed { i, (x, y) ->
            point(x, y, seq + i, if (i == xy.size / 2 - 1) 2 else 0)
        }
        // The stroke id is "s" followed by the seq, and the pre points hold only the first point.
        return action(ActionType.ActionType_Stroke, seq)
            .stroke(Stroke.Builder().color("FF0000").width(80000).stroke_id("s$seq").points(points).pre_points(listOf(points[0])).build())
            .build()
    }

    /**
     * Each eraser point has radius 400 on both axes. In the eraser test it runs from (3000, 1000)
     * down to (3000, 5000), across the stroke drawn there.
     */
    private fun eraser(seq: Long, vararg xy: Int): Action {
        val points = xy.toList().chunked(2).map { (x, y) -> Point.Builder().x(x).y(y).ts(seq).radius_x(400).radius_y(400).build() }
        return action(ActionType.ActionType_Eraser_Trace, seq)
            .eraser_trace(EraserTrace.Builder().points(points).pre_points(listOf(points[0])).build()).build()
    }

    /**
     * The undo names its target by seq id, with the board id as operator. The redo below names the
     * undo's seq in the same way, so the redo test passes 21 after undoing 20.
     */
    private fun undo(seq: Long, boardId: String, shape: Long) = action(ActionType.ActionType_Undo, seq)
        .undo(Undo.Builder().seq_list(listOf(Seq.Builder().operator(boardId).seq_id(shape.toString()).build())).build()).build()

    private fun redo(seq: Long, boardId: String, undone: Long) = action(ActionType.ActionType_Redo, seq)
        .redo(Redo.Builder().seq_list(listOf(Seq.Builder().operator(boardId).seq_id(undone.toString()).build())).build()).build()

    private fun clear(seq: Long) = action(ActionType.ActionType_Clear, seq).clear(Clear()).build()

    private fun point(x: Int, y: Int, ts: Long, position: Int = 0) =
        Point.Builder().x(x).y(y).ts(ts).pressure(5000).width(30000).position(position).build()

    /** The board as it shows: how many pixels of the board view are red. */
    private fun redPixels(): Int {
        // Counts pixels that are mostly opaque, with a high red and a low green channel, so the
        // red shapes count and a white or transparent background does not.
        val view = doodleView()!!
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        var red = 0
        for (x in 0 until bitmap.width) for (y in 0 until bitmap.height) {
            val c = bitmap.getPixel(x, y)
            if (Color.alpha(c) > 128 && Color.red(c) > 200 && Color.green(c) < 80) red++
        }
        return red
    }

    /**
     * A three-point stroke sent over the channel must show more than 200 red pixels.
     */
    @Test
    fun theTeachersStrokeOverTheChannelDrawsOnTheBoardOfThePage() {
        startBoard()
        pageOn("board-1")

        sendPacket("board-1", stroke(1, 1000, 1000, 3000, 2000, 5000, 5000))

        idleUntil { redPixels() > 200 }
    }

    /**
     * The packet is submitted through a teacher call before the page opens, so it can reach the
     * view only through the board's load from the server, not through the channel.
     */
    @Test
    fun aBoardLoadsThePacketsTheTeacherSubmittedBeforeFromTheServer() {
        startBoard()
        val submit = SubmitPacketRequest.Builder().room_id(roomId).board_id("board-2").operator_id(ClassroomTestRoom.TEACHER_ID)
            .packet_list(listOf(packet("board-2", rectangle(1, 2000, 2000, 6000, 6000)))).page_id("page-board-2").build()
        ClassroomTestRoom.teacherCall("/classroom/courseware/board/v1/submit_packet/", submit.encode())

        // the page's board says the teacher has drawn one packet on it
        pageOn("board-2", packets = 1)

        idleUntil { redPixels() > 200 }
    }

    /**
     * The redo at seq 22 names the undo at 21, not the rectangle at 20, and the rectangle must
     * show again.
     */
    @Test
    fun aRedoOfAnUndoShowsTheShapeAgain() {
        startBoard()
        pageOn("board-4")
        sendPacket("board-4", rectangle(20, 1000, 1000, 4000, 4000))
        idleUntil { redPixels() > 200 }
        sendPacket("board-4", undo(21, "board-4", 20))
        idleUntil { redPixels() == 0 }

        sendPacket("board-4", redo(22, "board-4", 21))
        idleUntil { redPixels() > 200 }
    }

    /**
     * After the eraser, the count must be lower than what the stroke drew but still above zero, so
     * the eraser removes only part of the stroke.
     */
    @Test
    fun undoHidesTheShapeEraserRubsOutAndClearEmptiesTheBoard() {
        startBoard()
        pageOn("board-3")
        sendPacket("board-3", rectangle(10, 1000, 1000, 4000, 4000))
        idleUntil { redPixels() > 200 }

        sendPacket("board-3", undo(11, "board-3", 10))
        idleUntil { redPixels() == 0 }

        sendPacket("board-3", stroke(12, 1000, 1000, 3000, 2000, 5000, 5000))
        idleUntil { redPixels() > 200 }
        val drawn = redPixels()
        sendPacket("board-3", eraser(13, 3000, 1000, 3000, 5000))
        idleUntil { redPixels() in 1 until drawn }

        sendPacket("board-3", clear(14))
        idleUntil { redPixels() == 0 }
    }

    /**
     * Uses the board's saver directly on the DAO, with no presenter or view. The first message
     * carries the packet list without its last byte, and the second carries the whole list.
     */
    @Test
    fun aBoardMessageCutShortDoesNotStopTheNextPacketsBeingKept() {
        roomId = ClassroomTestRoom.start("Art 4")
        val dao = BoardDaoFactory.create().get()
        val saver = BoardEntityFactory.newInstance(roomId, dao)
        val whole = PacketList.Builder().packet_list(listOf(packet("board-4", rectangle(1, 1000, 1000, 4000, 4000)))).build().encode()

        // copyOf(size - 1) drops the final byte, which cuts the encoded list short.
        saver.onMessage(ChannelMessage.Builder().msg_type("board").payload(whole.copyOf(whole.size - 1).toByteString()).build())
        saver.onMessage(ChannelMessage.Builder().msg_type("board").payload(whole.toByteString()).build())
        saver.onCleared()

        // the store is read off the main thread, as the playback reads it
        val kept = { Single.fromCallable { dao.fetchPackets(roomId, "board-4", ClassroomTestRoom.TEACHER_ID, packetId).size }
            .subscribeOn(Schedulers.io()).blockingGet() }
        // Passes once fetchPackets for the room, board-4, the teacher and packetId (1, the only
        // packet built) returns exactly one packet.
        idleUntil { kept() == 1 }
    }
}
