/*
 * Coordinates a doodle whiteboard: init builds the views, the data controller, the draw and input
 * controllers and the send manager, and this class then acts as their shared bridge through the
 * interfaces it implements. Remote state arrives through onStateReceive, which switches boards on
 * a background executor, passes the previous and current DoodleData on, and applies layout
 * changes. Packet buffers arrive through onDataReceived and onRemoteData. Switching boards takes
 * two phases: switchBoard records the requested page and board, and the switch only completes once
 * setBoardId reports that page as rendered. A main-looper handler brings delayed switch retries
 * and operation refreshes back to the UI thread.
 */
package com.edu.classroom.doodle.controller

import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import com.edu.classroom.doodle.callback.ConfirmListener
import com.edu.classroom.doodle.callback.DoodleChangeListener
import com.edu.classroom.doodle.callback.DoodleRemoteService
import com.edu.classroom.doodle.callback.DoodleSaveCallback
import com.edu.classroom.doodle.callback.ViewFactory
import com.edu.classroom.doodle.callback.ViewStateListener
import com.edu.classroom.doodle.callback.state.DoodleEditState
import com.edu.classroom.doodle.callback.state.DoodleTouchController
import com.edu.classroom.doodle.callback.state.PageIndexer
import com.edu.classroom.doodle.cache.DoodleCache
import com.edu.classroom.doodle.converter.DoodleExecutor
import com.edu.classroom.doodle.converter.LayoutHelper
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodleData
import com.edu.classroom.doodle.model.DoodlePage
import com.edu.classroom.doodle.model.DoodleSession
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.operations.BaseOperation
import com.edu.classroom.doodle.model.operations.DrawOperation
import com.edu.classroom.doodle.model.shapes.ImageShape
import com.edu.classroom.doodle.out.DoodleInfo
import com.edu.classroom.doodle.out.DoodleOptions
import com.edu.classroom.doodle.view.DoodleCanvasView
import com.edu.classroom.doodle.view.DoodleIdentityContainer
import com.edu.classroom.doodle.view.DoodleListener
import com.edu.classroom.doodle.view.DoodleReporter
import com.edu.classroom.doodle.view.DoodleView
import edu.drariza.board.ActionType
import edu.drariza.board.DynamicLayout
import okio.ByteString
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * init must run before any lateinit field (data controller, send manager, main view, info) is
 * read; reading one earlier throws UninitializedPropertyAccessException.
 */
class DoodleManager :
    DoodleEditState,
    DoodleTouchController,
    PageIndexer,
    DoodleCache {
    private lateinit var dataController:DoodleDataController
    private var doodleController:DoodleDrawController? = null
    private var drawManager: DrawLayerHolder? = null
    private var inputController: StrokeSmoother? = null
    private lateinit var sendManager: DoodleSendManager
    private lateinit var doodleView: DoodleView
    private var secondaryView: DoodleView? = null
    private lateinit var infoConfig: DoodleInfo
    private var container: ViewStateListener? = null
    private var actionController: ActionController? = null
    private var identityView: DoodleIdentityContainer? = null
    private var pageView: DoodleCanvasView? = null
    /**
     * Page id that setBoardId last reported as rendered; switchBoard only completes when its
     * target equals this value or when it is forced.
     */
    private var currentBoardId: String? = null
    /**
     * Board id that the latest switchBoard asked for, kept so that setBoardId can retry the
     * switch.
     */
    private var pendingBoardId: String? = null
    /**
     * Together with lastLayout, lets onStateReceive drop a repeated state: both the description
     * and the signature must match.
     */
    private var lastStateId: String? = null
    /**
     * currentState and previousState shift on every accepted state, so that dispatchAction and the
     * layout steps can compare old and new.
     */
    private var currentState: DoodleData? = null
    private var previousState: DoodleData? = null
    /**
     * Written only by setEditable in this class.
     */
    @Volatile private var ready: Boolean = false
    @Volatile private var outCallback: DoodleOptions? = null
    private var lastLayout: ByteString ? = null
    /**
     * Built lazily from outCallback on first access; init assigns outCallback before its first
     * getModel call, in setPaused, so the session sees the options passed to init.
     */
    private val stateProvider: DoodleSession by lazy {
        DoodleSession(outCallback)
    }
    /**
     * Page id that the latest switchBoard targeted; setBoardId compares against it to decide
     * whether to retry.
     */
    private var currentPageId = DEFAULT_DOODLE_ID
    /**
     * Cleared when a state of version 1 or 3 arrives and set again only by version 2; while it is
     * false, incoming packet buffers are dropped.
     */
    @Volatile private var renderEnabled: Boolean = true
    /**
     * Bound to the main looper, so setBoardId for MSG_SWITCH and refreshLines run on the UI thread
     * even when they are posted from the executor.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            when (msg.what) {
                MSG_SWITCH -> {
                    setBoardId(currentPageId)
                }
                MSG_REFRESH_LINES -> this@DoodleManager.refreshLines()
            }
        }
    }

    /**
     * Order matters: the views are created first, then the action controller is bound, then the
     * data controller, the draw and input controllers and the send manager are built, and
     * setPaused(false) runs last. The overlay view is added only when DoodleConfig enables the
     * eraser and out reports doodleEnabled; a null out counts as disabled.
     */
    fun init(
        infoConfig: DoodleInfo,
        inflate: ViewStateListener,
        provider: DoodleRemoteService,
        supply: DoodleChangeListener,
        client: DoodleSaveCallback?,
        actionController: ActionController,
        viewFactory: ViewFactory?,
        out: DoodleOptions?,
        hasToolbar: Boolean
    ) {
        this.infoConfig = infoConfig
        container = inflate
        outCallback = out
        val enableDoodle = out?.doodleEnabled ?: false
        addDoodleViews(inflate, hasToolbar)
        addBoardView(infoConfig.owner, viewFactory)
        if (DoodleConfig.get().isEraserEnabled && enableDoodle) {
            addBoardOverlay(infoConfig.owner)
        }
        bindActionController(actionController)
        initDataController(infoConfig.owner, provider, supply)
        initControllers()
        initSendManager(infoConfig, client)
        setPaused(false)
    }

    /**
     * Each controller receives this manager and calls back into it through the implemented
     * interfaces.
     */
    private fun initControllers() {
        doodleController = DoodleDrawController(this)
        drawManager = DrawLayerHolder(this)
        inputController = StrokeSmoother(this)
    }

    /**
     * Without a factory, identityView stays null and getPanel returns null.
     */
    private fun addBoardView(owner: String, factory: ViewFactory?) {
        if (factory != null) {
            val ctx = DoodleConfig.get().context
            val view = DoodleIdentityContainer(ctx, owner, factory)
            identityView = view
            container?.hideView(view)
        }
    }

    override fun handleTouch(motionEvent: MotionEvent) {
        doodleController?.dispatchMotionEvent(motionEvent)
    }

    /**
     * Falls back to DEFAULT_DOODLE_ID before initControllers runs or when the draw controller
     * reports no current board.
     */
    override val sessionId: String
        get() = doodleController?.getCurrentBoardId() ?: DEFAULT_DOODLE_ID

    override fun getController(): DoodleSendManager {
        return sendManager
    }

    override fun switchPage(currentBoardId: String) {
        doodleController?.checkPacketCountLimit(currentBoardId)
    }

    fun setScale(value: Float) {
        inputController?.setSpeed(value)
    }

    override fun getToolbarView(): DoodleView? {
        return secondaryView
    }

    override fun onActionChanged(actionType: ActionType, value: Boolean) {
        actionController?.notifyAction(actionType, value)
    }

    /**
     * Sets the session's started flag and the action controller's enabled state to the given
     * value, and always clears the editable flag, whatever value is passed.
     */
    fun setPaused(state: Boolean) {
        getModel().started = state
        actionController?.setEnabled(state)
        setEditable(false)
    }

    override fun getPanel(): DoodleReporter? {
        return identityView
    }

    override fun getMenu(): DoodleListener? {
        return pageView
    }

    override val boardView: DoodleView
        get() = doodleView

    override fun onViewportChanged(width: Int, height: Int) {
        getModel().setSize(width, height)
        doodleController?.updateBoardSize(width, height)
    }

    override val strokes: DoodleSession
        get() = getModel()

    /**
     * Clears the stored states and ids, sets pendingBoardId back to DEFAULT_DOODLE_ID, stops the
     * send thread, and removes every pending handler message, so a delayed MSG_SWITCH or refresh
     * posted before the reset never runs.
     */
    fun reset() {
        getModel().reset()
        previousState = null
        currentState = null
        currentBoardId = ""
        currentPageId = ""
        pendingBoardId = DEFAULT_DOODLE_ID
        doodleController?.release()
        dataController.reset()
        sendManager.quitSendThread()
        inputController?.reset()
        uiHandler.removeCallbacksAndMessages(null)
    }

    fun resetInput() {
        inputController?.reset()
    }

    override val currentUserId: String
        get() = infoConfig.owner

    override fun getDoodleName(): String {
        return currentBoardId ?: ""
    }

    fun setBoardEnabled(value: Boolean) {
        identityView?.setEnable(value)
    }

    private fun bindActionController(actionbar: ActionController) {
        actionbar.attachBridge(this)
        actionController = actionbar
    }

    /**
     * This overload takes a sequence id and delegates to updateCounter; the Boolean overload below
     * delegates to nextCounter.
     */
    override fun getPageIndex(doodleId: String, seqId: Int?): Int {
        return dataController.updateCounter(doodleId, seqId)
    }

    private fun addBoardOverlay(owner: String) {
        val ctx = DoodleConfig.get().context
        val view = DoodleCanvasView(ctx, owner, this)
        pageView = view
        container?.refreshView(view)
    }

    override fun saveSeqCounters(fromDoodleId: String, toDoodleId: String, copyRange: Map<String, Int>) {
        dataController.copyOperatorIds(fromDoodleId, toDoodleId, copyRange)
    }

    /**
     * Removes the board's stored data, then asks the draw controller to recount packets.
     */
    private fun clearBoardData(doodleId: String) {
        dataController.removeBoard(doodleId)
        doodleController?.countPackets()
    }

    override fun setDrawingEnabled(v: Boolean) {
        doodleController?.sendRenderMessage(v)
    }

    /**
     * Stores the inverse: pending=true sets finished to false.
     */
    override fun setPendingTouch(pending: Boolean) {
        getModel().finished = !pending
    }

    override fun setStrokes(list: List<BaseAction>) {
        doodleController?.addActions(list)
    }

    override fun getController(doodleId: String): DoodleHandler? {
        return doodleController?.getBoard(doodleId)
    }

    /**
     * A non-empty source goes through setBoardId before the duplicate check, so a repeated state
     * can still complete a waiting switch. A state is skipped when its description equals
     * lastStateId and its signature equals lastLayout. A null payload maps to the description ""
     * and always counts as the same state, so the first null payload is handled and later ones are
     * dropped until a different id arrives.
     */
    fun onStateReceive(payload: DoodleData?, callback: ConfirmListener?) {
        val source = payload?.source ?: ""
        if (source.isNotEmpty()) {
            setBoardId(source)
        }
        val stateId = if (payload != null) payload.description else ""
        if (stateId == lastStateId && isSameState(payload)) {
            return
        }
        LogFacade.monitorProperty("doodle_DoodleManager", "onStateReceive new state process: $stateId")
        lastStateId = stateId
        lastLayout = payload?.signature
        // Null payload: move to the empty board on the executor, cancel the caller, and keep the
        // old state as the previous one.
        if (payload == null) {
            switchEmpty()
            callback?.onCancel()
            previousState = currentState
            currentState = null
            return
        }
        LogFacade.monitorProperty("doodle_DoodleManager", "onStateReceive: state=${payload.description}")
        // On the executor, version 1 or 3 disables packet rendering and confirms at once. Any
        // other version is processed, and only version 2 turns rendering back on.
        DoodleExecutor.getInst().getExecutor().execute {
            if (payload.version != 3 && payload.version != 1) {
                if (payload.version == 2) {
                    renderEnabled = true
                }
                val lastState = currentState
                // A board switch is needed only for the first state or when the title changes. A
                // non-empty source was already stored by setBoardId above, so the delayed
                // MSG_SWITCH is posted mainly when the source is empty. Example: source "" and
                // currentBoardId "p1" post the message, and 200 ms later setBoardId("") matches
                // currentPageId "" and retries with the title as board.
                if (lastState == null || lastState.title != payload.title) {
                    switchBoard(payload.source, payload.title, false)
                    dataController.putOperatorMap(payload.title, payload.tags)
                    if (currentBoardId != payload.source) {
                        uiHandler.sendMessageDelayed(Message.obtain(uiHandler, MSG_SWITCH), UI_DELAY_MS)
                    }
                }
                previousState = currentState
                currentState = payload
                // Both the previous and the current state go to the data controller; after it, the
                // DynamicLayout data and then the signature layout are applied, in that order.
                dataController.dispatchAction(previousState, currentState, callback)
                applyDynamicLayout(previousState?.data, currentState?.data)
                applyLayout(previousState?.signature, currentState?.signature)
            } else {
                renderEnabled = false
                callback?.onConfirm()
            }
        }
    }

    /**
     * A null payload counts as unchanged; otherwise only the signature is compared with the one
     * stored by the last accepted state.
     */
    private fun isSameState(payload: DoodleData?): Boolean {
        if (payload == null) {
            return true
        }
        return payload.signature == lastLayout
    }

    /**
     * Buffers are dropped, not queued, while renderEnabled is false; the owner id comes from the
     * DoodleInfo passed to init.
     */
    fun onDataReceived(buffer: ByteArray?) {
        if (buffer == null) {
            return
        }
        if (renderEnabled) {
            dataController.handleMessage(infoConfig.owner, buffer)
        }
    }

    /**
     * Same gating as onDataReceived, but the buffer goes to the stroke smoother instead of the
     * data controller.
     */
    fun onRemoteData(buffer: ByteArray?) {
        if (buffer == null) {
            return
        }
        if (renderEnabled) {
            inputController?.onPacket(infoConfig.owner, buffer)
        }
    }

    override fun setEditable(status: Boolean) {
        ready = status
    }

    override fun getPageIndex(doodleId: String, isIncr: Boolean): Int {
        return dataController.nextCounter(doodleId, isIncr)
    }

    /**
     * With a toolbar, a second DoodleView is shown before the main one and the main view's
     * background is made transparent; without one, secondaryView stays null and every
     * secondaryView call here is skipped.
     */
    private fun addDoodleViews(listener: ViewStateListener, hasToolbar: Boolean) {
        val ctx = DoodleConfig.get().context
        val doodle = DoodleView(ctx, this)
        doodleView = doodle
        if (hasToolbar) {
            val view2 = DoodleView(ctx, this)
            secondaryView = view2
            listener.showView(view2)
            doodle.setBackgroundColor(Color.TRANSPARENT)
        }
        listener.showView(doodle)
    }

    /**
     * Decodes and applies only when a new schema is present and differs from the previous one; a
     * null schema leaves both views' layout untouched.
     */
    private fun applyDynamicLayout(prevSchema: ByteString?, nextSchema: ByteString?) {
        if (nextSchema != null) {
            if (nextSchema != prevSchema) {
                val layout = DynamicLayout.ADAPTER.decode(nextSchema)
                doodleView.setBoardLayout(layout)
                secondaryView?.setBoardLayout(layout)
            }
        }
    }

    private fun initSendManager(config: DoodleInfo, callback: DoodleSaveCallback?) {
        val manager = DoodleSendManager(this)
        manager.init(config, callback)
        sendManager = manager
    }

    private fun initDataController(
        owner: String,
        outCall: DoodleRemoteService,
        remote: DoodleChangeListener
    ) {
        val controller = DoodleDataController(this, owner)
        controller.bind(outCall, remote)
        dataController = controller
    }

    private fun getModel(): DoodleSession {
        return stateProvider
    }

    override fun loadStrokes(doodleId: String, actions: List<BaseAction>, isAll: Boolean, reset: Boolean, refresh: Boolean) {
        doodleController?.addBoardActions(doodleId, actions, isAll, reset, refresh)
    }

    /**
     * On the executor, setBoardId first marks the empty page as rendered, so the switchBoard call
     * that follows passes its check and completes if the current board differs from the empty
     * board id.
     */
    private fun switchEmpty() {
        LogFacade.monitorProperty("doodle_DoodleManager", "switchEmpty: begin")
        DoodleExecutor.getInst().getExecutor().execute {
            LogFacade.monitorProperty("doodle_DoodleManager", "switchEmpty: execute")
            setBoardId(EMPTY_DOODLE_ID)
            switchBoard(EMPTY_DOODLE_ID, EMPTY_DOODLE_BOARD_ID, false)
        }
    }

    /**
     * With isAll, the board's data is cleared and a forced switch runs on the caller's thread
     * before the executor work. On the executor, an empty list is ignored unless isAll is set, in
     * which case applyDoodles still runs for boardId. A non-empty list is applied under the first
     * page's key, and a null key skips it. The callback is confirmed in finally, so it fires on
     * every path, including the early return and a logged exception.
     */
    override fun saveShapes(
        boardId: String,
        pageId: String,
        actions: ArrayList<DoodlePage>,
        addFlag: Boolean,
        isAll: Boolean,
        callback: ConfirmListener?
    ) {
        if (isAll) {
            clearBoardData(boardId)
            switchBoard(pageId, boardId, true)
        }
        DoodleExecutor.getInst().getExecutor().execute {
            try {
                if (actions.isNullOrEmpty()) {
                    if (!isAll) {
                        return@execute
                    }
                    dataController.applyDoodles(boardId, actions, false, addFlag, isAll)
                } else {
                    val id = actions.first().key
                    if (id != null) {
                        dataController.applyDoodles(id, actions, false, addFlag, isAll)
                    }
                }
            } catch (err: Exception) {
                LogFacade.logError("handle_packet_list_fail", err, null)
            } finally {
                callback?.onConfirm()
            }
        }
    }

    /**
     * Always records the target page and board, even when it cannot act. It completes only when
     * targetId is the page setBoardId last reported, or force is set, and the board actually
     * changes: the send manager handles the old board's last action before the draw controller
     * switches, then identity views are cleared and the main view is flagged.
     */
    private fun switchBoard(targetId: String, delayId: String, force: Boolean) {
        pendingBoardId = delayId
        currentPageId = targetId
        if (targetId == currentBoardId || force) {
            val oldDoodleId = currentDoodleId()
            if (oldDoodleId != delayId) {
                LogFacade.monitorProperty("doodle_DoodleManager", "switchBoard: success, oldDoodleId=$oldDoodleId, newDoodleId=$delayId, pageId=$targetId")
                sendManager.checkSendLastBoardAction(oldDoodleId)
                doodleController?.switchBoard(targetId, delayId)
                identityView?.clearViews()
                doodleView.switchBoardFlag = true
            }
        } else {
            LogFacade.monitorProperty("doodle_DoodleManager", "switchBoard: error, current page not render")
        }
    }

    /**
     * A null schema always yields the default layout, even when the previous one was also null; an
     * unchanged non-null schema returns early. The canvas transform is installed only when the
     * layout has a scale or an offset, and both views share it.
     */
    private fun applyLayout(prevSchema: ByteString?, nextSchema: ByteString?) {
        if (nextSchema != null) {
            val isSame = nextSchema == prevSchema
            if (isSame) {
                return
            }
        }
        val layout = if (nextSchema == null) {
            LayoutHelper.createDefaultLayout()
        } else {
            DynamicLayout.ADAPTER.decode(nextSchema)
        }
        if ((layout.scale != null) || (layout.offset != null)) {
            // Scales by the clamped pixel scale, then translates by the offset computed from the
            // layout offsets, the main view and the raw pixel scale, which falls back to 10000f
            // when absent.
            val transfer : Canvas.() -> Unit = {
                val scale = LayoutHelper.clampScale(layout.scale?.pixel_scale)
                this.scale(scale, scale)
                val xOffset = layout.offset?.x_offset
                val yOffset = layout.offset?.y_offset
                val pixelScale = layout.scale?.pixel_scale ?: 10000f
                val offset = LayoutHelper.computeOffset(xOffset, yOffset, doodleView, pixelScale)
                this.translate(offset.height, offset.width)
            }
            doodleView.setCanvasTransferAction(transfer)
            secondaryView?.setCanvasTransferAction(transfer)
            // When strokes are not enabled, the operation lists are rebuilt on the UI thread
            // through MSG_REFRESH_LINES instead of a plain redraw.
            if (strokes.enabled) {
                doodleView.postRedraw()
                secondaryView?.postRedraw()
            } else {
                uiHandler.sendMessage(Message.obtain(uiHandler, MSG_REFRESH_LINES))
            }
        }
    }

    /**
     * Same value as sessionId.
     */
    private fun currentDoodleId(): String {
        return sessionId
    }


    /**
     * Called from onStateReceive, switchEmpty and the MSG_SWITCH handler; it always records the id
     * as the rendered board before checking whether to retry.
     */
    private fun setBoardId(doodleId: String) {
        currentBoardId = doodleId
        // When the rendered board is the page last requested, the switch is retried on the
        // executor using the stored pendingBoardId. An empty or null pending id means there is
        // nothing to retry.
        if (doodleId == currentPageId) {
            val delay = pendingBoardId
            if (!delay.isNullOrEmpty()) {
                DoodleExecutor.getInst().getExecutor().execute(DoodleSwitchTask(delay, this, doodleId))
            }
        }
    }

    /**
     * Empty lists are ignored. On the executor, the points of every StrokeAction are collected
     * into one log line before the whole list, strokes and other actions alike, goes to the draw
     * controller.
     */
    override fun updateStrokes(actions: List<BaseAction>) {
        if (actions.isNotEmpty()) {
            DoodleExecutor.getInst().getExecutor().execute {
                val sb = StringBuilder()
                actions.forEach {
                    if (it is StrokeAction) {
                        val points = it.points
                        sb.append("lineAction points ")
                        points.forEach { p ->
                            sb.append(p.toString())
                        }
                        sb.append("\n")
                    }
                }
                LogFacade.monitorProperty("doodle_DoodleManager", "onReceiveLocalAction: size=${actions.size}, ready to draw $sb")
                doodleController?.drawLocalActions(actions)
            }
        }
    }

    /**
     * Copies and splits the current board's operations while holding the list's monitor; a missing
     * or empty list leaves both views' operations unchanged. Example: [stroke, image, text] gives
     * the main view [stroke, text] and the secondary view [image].
     */
    private fun refreshLines() {
        val board: DoodleHandler? = getController(sessionId)
        val lines = board?.operations
        if ((lines != null) && (lines.isNotEmpty())) {
            synchronized(lines) {
                val operations = ArrayList(lines)
                val imageOperations = ArrayList<BaseOperation>()
                operations.forEach {
                    if (it is DrawOperation<*> && it.shape is ImageShape) {
                        imageOperations.add(it)
                    }
                }
                // image shapes are drawn only on the secondary view
                doodleView.setOperations(operations - imageOperations)
                secondaryView?.setOperations(imageOperations)
            }
        }
    }

    override fun getSeqIdCache(): ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>> {
        return dataController.doodleOperatorIds
    }

    override fun addOperations(doodleId: String, toDoodleId: String, operations: ArrayList<BaseOperation>?) {
        if (!doodleId.isNullOrEmpty() && !toDoodleId.isNullOrEmpty() && !operations.isNullOrEmpty()) {
            doodleController?.getOrCreateBoard(doodleId, toDoodleId)?.addOperations(operations)
        }
    }

    data class RealOffset(val height: Float, val width: Float)

    /**
     * Retries switchBoard on the executor with the page that setBoardId just reported, so the
     * target matches currentBoardId unless that changes before the task runs.
     */
    private class DoodleSwitchTask(
        private val pendingBoardId: String,
        private val manager: DoodleManager,
        private val boardId: String
    ) : Runnable {
        override fun run() {
            manager.switchBoard(boardId, pendingBoardId, false)
        }
    }

    /**
     * MSG_SWITCH is posted with the UI_DELAY_MS delay; the two empty ids are the page and board
     * that switchEmpty uses.
     */
    companion object {
        private const val DEFAULT_DOODLE_ID = "#DEFAULT"
        private const val EMPTY_DOODLE_ID = "__emptyId"
        private const val EMPTY_DOODLE_BOARD_ID = "__emptyBoardId"
        private const val MSG_SWITCH = 1
        private const val MSG_REFRESH_LINES = 2
        private const val UI_DELAY_MS = 200L
    }
}
