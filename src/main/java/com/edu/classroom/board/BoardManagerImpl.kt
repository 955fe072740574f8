/*
 * Connects a doodle view to the classroom's "board" message stream and to page updates. start
 * stores the observer and runs a one-time setup. That setup creates a DoodleViewContainer, hands
 * it to the observer, initializes it with room, user and smoothing settings, then feeds it raw
 * board bytes and the board data of each observed page. Every lateinit field must be assigned
 * before start. releaseAsync resets the view, clears the data provider and page subscription, and
 * drops the observer.
 */
package com.edu.classroom.board

import android.content.Context
import android.os.Bundle
import com.edu.classroom.base.account.AccountInfo
import com.edu.classroom.base.rx.ObservableUtils
import com.edu.classroom.base.setting.ClassroomSettings
import com.edu.classroom.doodle.DoodleViewContainer
import com.edu.classroom.doodle.api.DoodleConfig
import com.edu.classroom.doodle.api.DoodleDataProvider
import com.edu.classroom.doodle.api.DoodleLogger
import com.edu.classroom.doodle.api.DoodleManager
import com.edu.classroom.doodle.api.DoodleSender
import com.edu.classroom.doodle.api.PacketRequest
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageListener
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.room.module.RoomContext
import edu.drariza.page.BoardData
import edu.drariza.page.PageData
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

class BoardManagerImpl : BoardManager {
    /**
     * Set by subscribe and never reset by clearState, so a later start only replaces the observer
     * and does not rebuild the view or listeners.
     */
    private var initialized: Boolean = false
    lateinit var context: Context
    lateinit var settings: ClassroomSettings
    lateinit var accountInfo: AccountInfo
    lateinit var roomId: String
    lateinit var dataProvider: DoodleDataProvider
    lateinit var doodleLogger: DoodleLogger
    lateinit var doodleSender: DoodleSender
    lateinit var messageDispatcher: MessageDispatcher
    lateinit var pageManager: PageManager

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    private var doodleView: DoodleManager? = null
    private var observer: BoardObserver? = null

    /**
     * Copies page board data into a request with type 2. roomId must parse as a Long, or toLong
     * throws NumberFormatException. Packet and copy ranges are copied entry by entry, overwriting
     * keys already in the request maps.
     */
    private fun createPacketRequest(data: BoardData, pageId: String): PacketRequest {
        val request = PacketRequest()
        request.roomId = roomId.toLong()
        request.boardDataString = data.toString()
        request.boardId = data.board_id
        request.copyBoardId = data.copy_board_id
        request.pageId = pageId
        request.type = 2
        data.packet_range.forEach {
            request.operatorCurrentPacket[it.key] = it.value
        }
        data.copy_range.forEach {
            request.copyRange[it.key] = it.value
        }
        return request
    }

    private fun addDoodleView(container: DoodleViewContainer) {
        val owner = accountInfo.userId()
        // The observer receives the container before initDoodle runs on it, because initDoodleView
        // calls this first.
        observer?.onDoodleViewAdded(owner, container)
        val bundle = Bundle()
        bundle.putString("owner", owner)
        BoardLogs.logger.logEvent("add_doodle_view", bundle)
    }

    private fun bindDoodleView(doodleManager: DoodleManager) {
        doodleView = doodleManager
        doodleView?.initDoodle(buildDoodleConfig(), dataProvider, doodleLogger, doodleSender)
    }

    /**
     * Pages without board_data are skipped; otherwise the request is applied to the bound view, or
     * dropped if none is bound yet.
     */
    private fun handlePage(data: PageData) {
        data.board_data?.let { boardData ->
            val pageId = data.page_id
            val packetRequest = createPacketRequest(boardData, pageId)
            doodleView?.applyData(packetRequest, null)
        }
    }

    private fun buildDoodleConfig(): DoodleConfig {
        val builder = DoodleConfig.Builder()
        builder.setRoomId(roomId)
        builder.setUserId(accountInfo.userId())
        builder.setEnableBoardSmooth(settings.enableBoardSmooth())
        return builder.build()
    }

    private fun initDoodleView() {
        // One container serves both as the view handed to the observer and as the DoodleManager
        // that receives data.
        DoodleViewContainer(context).let {
            addDoodleView(it)
            bindDoodleView(it)
        }
    }

    /**
     * Resets the view but keeps the reference. disposables.clear leaves the CompositeDisposable
     * usable for later additions.
     */
    private fun clearState() {
        doodleView?.reset()
        dataProvider.clear()
        disposables.clear()
        observer = null
    }

    private fun subscribe() {
        if (initialized) {
            return
        }
        initialized = true
        initDoodleView()
        messageDispatcher.addListener("board", object : MessageListener<ByteArray> {
            override fun onMessage(message: ByteArray) {
                doodleView?.applyBytes(message)
            }
        }
        )
        pageManager.observePages().let {
            // Page updates go through ObservableUtils.observeOnMain with the shared disposables,
            // which clearState clears.
            ObservableUtils.observeOnMain(it, disposables) { page ->
                handlePage(page)
            }
        }
    }

    override fun onRoomResult(result: RoomContext): Completable = Completable.complete()

    override fun start(observer: BoardObserver) {
        this.observer = observer
        subscribe()
        BoardLogs.logger.logEvent("init_observer")
    }

    override fun releaseAsync(): Completable {
        // Deferred: nothing is cleared until the returned Completable is subscribed.
        return Completable.fromAction { clearState() }
    }
}
