/*
 * Turns queued pen input into stroke actions and network packets, driven by messages on one
 * HandlerThread. Point and command actions enter sendQueue through enqueueSendAction.
 * sendPendingActions then preprocesses them, builds actions for the bridge's updateStrokes and
 * copies them into sendBuffer. A LOCAL_MSG loop turns sendBuffer into packets held in
 * pendingDoodles and resends them every sendDelay until sendCallback marks them acknowledged in
 * packetStates. Trace points take a separate path through traceQueue and are sent on a 200 ms
 * message with no result tracking. init must run before any packet or stroke is built, since
 * mDoodleInfoConfig is lateinit.
 */
package com.edu.classroom.doodle.controller

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.edu.classroom.doodle.callback.DoodleSaveCallback
import com.edu.classroom.doodle.callback.SelectionListener
import com.edu.classroom.doodle.callback.state.PageIndexer
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.converter.toAction
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodleSendPacket
import com.edu.classroom.doodle.model.DoodleSendPacketList
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.ClearAction
import com.edu.classroom.doodle.model.action.RedoAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint
import com.edu.classroom.doodle.model.action.StrokeAction2
import com.edu.classroom.doodle.model.action.UndoAction
import com.edu.classroom.doodle.model.action.VisibilityAction
import com.edu.classroom.doodle.model.senderaction.SendActionType
import com.edu.classroom.doodle.model.senderaction.SendAction
import com.edu.classroom.doodle.model.senderaction.SendDownAction
import com.edu.classroom.doodle.model.senderaction.SendHideAction
import com.edu.classroom.doodle.model.senderaction.SendLabelAction
import com.edu.classroom.doodle.model.senderaction.SendMoveAction
import com.edu.classroom.doodle.model.senderaction.SendNoteAction
import com.edu.classroom.doodle.model.senderaction.SendPlaceholderAction
import com.edu.classroom.doodle.model.senderaction.SendPointAction
import com.edu.classroom.doodle.model.senderaction.SendUpAction
import com.edu.classroom.doodle.model.senderaction.TraceSendAction
import com.edu.classroom.doodle.out.DoodleInfo
import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.Point
import edu.drariza.board.Trace
import edu.drariza.board.TraceType
import edu.drariza.board.Visible

/**
 * 发送管理器
 * 包含Trace和普通Action两种类型的发送
 */
class DoodleSendManager(private val sendBridge: PageIndexer) {
    /**
     * Supplies the board id, owner and owner name written into every packet and stroke; reading it
     * before init throws because the property is lateinit.
     */
    private lateinit var mDoodleInfoConfig: DoodleInfo
    /**
     * Receives the packet lists. While it is null nothing is sent, but sendLocal still builds
     * packets and they pile up in pendingDoodles.
     */
    private var sender: DoodleSaveCallback? = null
    /**
     * Result listener for the retried packets sent by sendDoodleBatch; the states it writes are
     * read by sendDoodleBatch on its next run.
     */
    private val sendCallback: SelectionListener = object : SelectionListener {
        // Counts failures since the last success; any success resets it to zero.
        private var failCount = 0
        // Marks each acknowledged id as state 1 so sendDoodleBatch drops it, and restores the 200
        // ms pace and unlocks strokes that failures or a backlog had locked.
        override fun onItemsSelected(boardId: String, packetIds: List<Int>) {
            val doodleMap = packetStates[boardId] ?: HashMap<Int, Int>().also {
                packetStates[boardId] = it
            }
            packetIds.forEach { doodleMap[it] = 1 }
            failCount = 0
            sendDelay = 200L
            getSendBridge().strokes.locked = false
            LogFacade.monitorProperty("doodle_DoodleSendManager", "sendLocal: success doodleId $boardId")
        }

        // From the 11th failure in a row, strokes are locked and resends slow to one every 20 s.
        // Each failed id gets state 2, which sendDoodleBatch treats as new and sends again.
        override fun onItemsDeselected(boardId: String, packetIds: List<Int>) {
            failCount ++
            if (failCount > 10) {
                getSendBridge().strokes.locked = true
                sendDelay = 20000
            }
            // The state map is created here when this board has none yet, just as on success.
            val doodleData = packetStates[boardId] ?: HashMap()
            packetStates[boardId] = doodleData
            packetIds.forEach { doodleData[it] = 2 }
            LogFacade.monitorProperty("doodle_DoodleSendManager", "sendLocal: error doodleId $boardId")
        }
    }

    /**
     * Trace包的发送结果回调，只记录日志
     */
    private val errorCallback: SelectionListener = LocalTraceErrorCallback()

    /**
     * Carried points per pass: the Origin pair serves sendPendingActions and the Local pair serves
     * sendLocal. handleOriginAction prepends the pair to the next batch, so a stroke split across
     * batches continues from its last two points.
     */
    private var prevOriginAction: SendPointAction? = null
    private var lastOriginAction: SendPointAction? = null
    private var prevLocalAction: SendPointAction? = null
    private var lastLocalAction: SendPointAction? = null
    /**
     * Set when enqueueSendAction adds to sendQueue and cleared when sendPendingActions takes the
     * queue.
     */
    @Volatile
    private var hasPendingSend: Boolean = false
    /**
     * True while a TRANSFORM_MSG is posted or being handled. It stops enqueueSendAction from
     * posting duplicates.
     */
    @Volatile
    private var sendScheduled: Boolean = false
    /**
     * True while checkSendLastBoardAction waits for its result; a second call in that window
     * returns without sending.
     */
    @Volatile
    private var isSending: Boolean = false
    /**
     * True while the LOCAL_MSG loop runs. sendPendingActions starts the loop only when this is
     * false, and sendLocal clears it when nothing is pending or a batch must wait.
     */
    @Volatile
    private var isSendingLocal: Boolean = false
    /**
     * True while a LOCAL_TRACE_MSG is pending; sendLocalTrace resets it after each batch it takes.
     */
    private var traceScheduled: Boolean = false
    /**
     * Zero-length arrays used only as monitors. sendLock is held around sendQueue changes, the
     * sendBuffer rebuild in sendLocal and the state update in sendDoodleBatch. traceLock is held
     * around traceQueue.
     */
    private val sendLock = ByteArray(0)
    private val traceLock = ByteArray(0)
    /**
     * Actions from the Origin pass that could not yet form a stroke. They are prepended after the
     * next batch is preprocessed, so they are never preprocessed twice.
     */
    private val remainingActions = ArrayList<SendAction>()
    /**
     * Created on first use through getActionProcessor.
     */
    private val helperLazy by lazy { StrokePreprocessor() }

    /**
     * The Local pass's counterpart of remainingActions. It holds actions sendLocal could not yet
     * pack, which are put before the next sendBuffer contents.
     */
    private val localSendBuffer by lazy { ArrayList<SendAction>() }
    /**
     * Actions the Origin pass has finished with, waiting for sendLocal; filled only while
     * strokes.started is true.
     */
    private val sendBuffer by lazy { ArrayList<SendAction>() }
    /**
     * Raw input from enqueueSendAction, drained in one piece by sendPendingActions.
     */
    private val sendQueue by lazy { ArrayList<SendAction>() }
    /**
     * Trace points waiting for sendLocalTrace.
     */
    private val traceQueue by lazy { ArrayList<TraceSendAction>() }
    /**
     * Delay between LOCAL_MSG runs. It is 200 ms normally and 20000 ms after more than ten
     * failures or a backlog of 100 pending packets, and goes back to 200 on the next success.
     */
    private var sendDelay: Long = 200L

    /**
     * Must be called before the first packet or stroke is built. A null callback means packets are
     * built but never sent.
     */
    fun init(doodleInfoConfig: DoodleInfo, saveCallback: DoodleSaveCallback?) {
        this.mDoodleInfoConfig = doodleInfoConfig
        this.sender = saveCallback
    }

    /**
     * Created once by startSendThread. Its handler stays null until the looper is prepared, so
     * posts attempted before then are skipped; the messages onLooperPrepared posts cover them.
     */
    private var sendThread: SendThread? = null
    /**
     * Most recent Down or Move per operator, kept by recordLastAction and used by
     * checkSendLastBoardAction to close an unfinished stroke.
     */
    private val lastActionsByDoodle = HashMap<String, SendPointAction>()
    /**
     * Per doodle id, a map from packet id to state: 1 acknowledged, 2 failed, 3 sent and awaiting
     * a reply. Written by sendCallback and sendDoodleBatch.
     */
    private val packetStates = HashMap<String, MutableMap<Int, Int>>()
    /**
     * Built packets per key, kept until sendDoodleBatch finds them acknowledged and removes them.
     */
    private val pendingDoodles = HashMap<String, MutableList<DoodleSendPacket>>()

    /**
     * Lets SendThread check strokes.started before the local steps.
     */
    fun getSendBridge(): PageIndexer {
        return sendBridge
    }

    /**
     * 将Action加入发送队列
     */
    fun enqueueSendAction(sendAction: SendAction) {
        // Adds the action and raises the pending flag under sendLock, so sendPendingActions never
        // finds the queue filled but the flag unset from this call.
        synchronized(sendLock) {
            sendQueue.add(sendAction)
            recordLastAction(sendAction)
            hasPendingSend = true
        }
        // Starts the thread on the first call. If the handler is still null, nothing is posted
        // here and the batch is taken by the TRANSFORM_MSG that onLooperPrepared posts.
        startSendThread()
        sendThread?.apply {
            getHandler()?.apply {
                // Checked and set under the lock that sendPendingActions uses to clear it. Only
                // the first enqueue after a drain posts a TRANSFORM_MSG, 20 ms later, and later
                // enqueues ride on that message.
                synchronized(sendLock) {
                    if (!sendScheduled) {
                        sendScheduled = true
                        sendMessageDelayed(Message.obtain(this, TRANSFORM_MSG), 20L)
                    }
                }
            }
        }
    }

    /**
     * Drops trace points while strokes have not started. It never starts the thread, so traces
     * queued before enqueueSendAction has started it wait for the LOCAL_TRACE_MSG posted by
     * onLooperPrepared.
     */
    fun enqueueTraceAction(traceAction: TraceSendAction) {
        if (sendBridge.strokes.started.not()) return
        synchronized(traceLock) {
            traceQueue.add(traceAction)
        }
        sendThread?.apply {
            getHandler()?.apply {
                // traceScheduled is read and written without a lock. sendLocalTrace resets it after
                // each batch it takes.
                if (!traceScheduled) {
                    traceScheduled = true
                    synchronized(traceLock) {
                        sendMessageDelayed(Message.obtain(this, LOCAL_TRACE_MSG), 200L)
                    }
                }
            }
        }
    }

    /**
     * Sends a doodle's pending last point as a one-point StrokeAction through saveStrokesWithFlag
     * with the flag true, so a stroke cut off before its Up still goes out. The entry leaves
     * lastActionsByDoodle only on success, so a later call can retry after a failure.
     */
    fun checkSendLastBoardAction(doodleId: String) {
        LogFacade.monitorProperty("doodle_DoodleSendManager", "checkSendLastBoardAction begin")
        if (isSending) {
            LogFacade.monitorProperty("doodle_DoodleSendManager", "checkSendLastBoardAction end: isSending")
            return
        }
        // lastActionsByDoodle is keyed by the action's operator, so doodleId is matched against
        // operator values here.
        val shapeAction: SendPointAction? = lastActionsByDoodle[doodleId]
        val sendAction = shapeAction?.run {
            buildAction(this)
        }
        val action = sendAction ?: run {
            LogFacade.monitorProperty("doodle_DoodleSendManager", "checkSendLastBoardAction end: action null")
            return@checkSendLastBoardAction
        }
        // buildDoodleSafely returns null on a conversion error. In that case nothing is sent and
        // the carried points are kept.
        val currentPacket = buildDoodleSafely(doodleId, listOf(action))
        val doodlePacket = currentPacket ?: run {
            LogFacade.monitorProperty("doodle_DoodleSendManager", "checkSendLastBoardAction end: packet null")
            return@checkSendLastBoardAction
        }
        // The user field comes from the action itself, while sendDoodleBatch takes the doodle name
        // from the bridge.
        val packetList =
            DoodleSendPacketList(
                mDoodleInfoConfig.id,
                action.user,
                doodleId,
                mDoodleInfoConfig.owner,
                listOf(doodlePacket)
            )
        // isSending is set only inside this block, so it stays false when sender is null.
        sender?.apply {
            isSending = true
            saveStrokesWithFlag(packetList, true, object : SelectionListener {
                override fun onItemsSelected(boardId: String, packetIds: List<Int>) {
                    LogFacade.monitorProperty(
                        "doodle_DoodleSendManager",
                        "checkSendLastBoardAction finish: success"
                    )
                    lastActionsByDoodle.remove(boardId)
                    isSending = false
                }

                override fun onItemsDeselected(boardId: String, packetIds: List<Int>) {
                    LogFacade.monitorProperty("doodle_DoodleSendManager", "checkSendLastBoardAction finish: fail")
                    isSending = false
                }
            })
        }
        // Reached whenever a packet was built, whether or not sender is null. Both passes then
        // drop their carried points, so their next batch starts a new stroke instead of joining
        // the closed one.
        lastLocalAction = null
        prevLocalAction= null
        lastOriginAction = null
        prevOriginAction = null
    }


    /**
     * Exceptions from quit are swallowed. sendThread keeps its reference, so startSendThread does
     * not create a new thread after this.
     */
    fun quitSendThread() {
        try {
            sendThread?.quit()
        } catch (e: Exception) {
        }
    }

    private fun startSendThread() {
        if (sendThread == null) {
            sendThread = SendThread("doodle_send_thread", this)
            sendThread?.start()
        }
    }

    /**
     * Looper thread that runs each posted step one at a time, so the steps it dispatches never
     * overlap each other.
     */
    class SendThread(name: String?, private val mDoodleSendManager: DoodleSendManager) : HandlerThread(name) {

        private var handler: Handler? = null

        /**
         * Creates the handler only once the looper exists, then starts all three loops.
         */
        override fun onLooperPrepared() {
            super.onLooperPrepared()
            handler = object : Handler(looper) {

                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    msg.apply {
                        when (what) {
                            TRANSFORM_MSG -> {
                                mDoodleSendManager.sendPendingActions()
                            }
                            LOCAL_MSG -> {
                                // Local sends and traces run only while strokes.started is true;
                                // otherwise the message is dropped and not posted again.
                                if (!mDoodleSendManager.getSendBridge().strokes.started.not()) {
                                    mDoodleSendManager.sendLocal()
                                }
                            }
                            LOCAL_TRACE_MSG -> {
                                if (!mDoodleSendManager.getSendBridge().strokes.started.not()) {
                                    mDoodleSendManager.sendLocalTrace()
                                }
                            }
                        }
                    }
                }
            }
            // Removes any earlier TRANSFORM_MSG and drains sendQueue at once, so actions enqueued
            // before the handler existed are taken. The local and trace loops start 200 ms later.
            handler?.removeMessages(TRANSFORM_MSG)
            Message.obtain(handler, TRANSFORM_MSG).sendToTarget()
            handler?.sendMessageDelayed(Message.obtain(handler, LOCAL_MSG), 200L)
            handler?.sendMessageDelayed(Message.obtain(handler, LOCAL_TRACE_MSG), 200L)
        }

        /**
         * Null until onLooperPrepared has run.
         */
        fun getHandler(): Handler? {
            return handler
        }

    }

    /**
     * 批量发送本地Trace，发送后不处理结果
     */
    fun sendLocalTrace() {
        LogFacade.monitorProperty("doodle_DoodleSendManager", "sendLocalTrace: begin")
        // Returns before taking traceLock when nothing is queued.
        if (traceQueue.isEmpty()) {
            return
        }
        synchronized(traceLock) {
            // Trace批量集合为一个packet发送
            val traceList = ArrayList<TraceSendAction>()
            if (traceQueue.size > 0) {
                // Moves everything queued so far into one batch and empties the queue while
                // holding the lock, so points enqueued meanwhile go to the next batch.
                traceList.addAll(0, traceQueue)
                traceQueue.clear()
            }
            if (traceList.isNotEmpty()) {
                // The packet uses the first trace's operator, even when buildLocalTraceActions
                // filters that trace out.
                val doodleId = traceList[0].operator
                val actionList = buildLocalTraceActions(traceList)
                // An empty batch also resets traceScheduled, so later enqueueTraceAction calls can
                // post a new message.
                if (actionList.isEmpty()) {
                    traceScheduled = false
                    return
                }
                // buildDoodle also fetches a page index for the operator. It returns null only for
                // an empty list, which was excluded above.
                buildDoodle(doodleId, actionList)?.let { doodlePacket ->
                    sendLocalTraceBatch(
                        doodleId, listOf(doodlePacket)
                    )
                }
                traceScheduled = false
            }
        }
    }

    /**
     * 将待发送的Action打包，并按延时驱动队列发送
     */
    fun sendLocal() {
        LogFacade.monitorProperty("doodle_DoodleSendManager", "sendLocal: begin")
        // Marks the loop as running for the whole call. Only the two paths that end the loop set
        // it back to false.
        isSendingLocal = true
        // New packets are filed under the session id, and that key is tried first when sending.
        val operator = sendBridge.sessionId
        if (sendBuffer.size > 0) { // 有待发送的数据，先打包
            synchronized(sendLock) {
                val newActionList = ArrayList<BaseAction>()

                //还需要发送本次Send任务
                val sendActionList = ArrayList<SendAction>()
                // After the prepend below, the older unpacked localSendBuffer entries come first,
                // followed by the new sendBuffer ones.
                sendActionList.addAll(sendBuffer)
                if (localSendBuffer.size > 0) {
                    //上次未能打包的，加到本次
                    sendActionList.addAll(0, localSendBuffer)
                    localSendBuffer.clear()
                }
                // Local pass, with its own carried points. A false result means the list ended on
                // a point that cannot yet form a stroke.
                if (!handleOriginAction(sendActionList, newActionList, true)) {
                    // 未能打包的，留到下次
                    isSendingLocal = false
                    // The whole sendActionList, older localSendBuffer entries included, is moved
                    // back into localSendBuffer, so the original order is kept.
                    localSendBuffer.addAll(0, sendActionList)
                    sendBuffer.clear()
                    // Returning here ends the LOCAL_MSG loop. The next sendPendingActions sees
                    // isSendingLocal false and restarts it.
                    return
                } else {
                    sendBuffer.clear()
                    if (newActionList.isNotEmpty()) {
                        // The packet is built for the first action's owner but stored under the
                        // session id.
                        val doodleId = newActionList[0].owner
                        val doodleActionList = convertToActions(newActionList)
                        // buildDoodle returns null only when every toAction returned null.
                        // return@synchronized then leaves only the locked block, and the send step
                        // below still runs.
                        val doodlePacket: DoodleSendPacket =
                            buildDoodle(doodleId, doodleActionList) ?: return@synchronized
                        pendingDoodles.getOrPut(operator) { ArrayList<DoodleSendPacket>() }
                            .add(doodlePacket)
                    }
                }
            }
        }
        // 如果有这个doodle需要发送，则通过延时，驱动队列发送
        val doodleList = pendingDoodles[operator]
        // When the session has nothing pending, the first other key with packets, in HashMap
        // order, is sent instead. Only when no key has any does the loop stop. Example: {session:
        // [], other: [p4]} sends other's batch and posts LOCAL_MSG again.
        if (doodleList.isNullOrEmpty()) {
            var isFindSendDoodle = false
            for ((packetId, doodles) in pendingDoodles) {
               if (doodles.size > 0) {
                   isFindSendDoodle = true
                   sendDoodleBatch(packetId)
                   sendThread?.apply {
                       getHandler()?.apply {
                           sendMessageDelayed(Message.obtain(this, LOCAL_MSG), sendDelay)
                       }
                   }
                   break
               }
            }
            if (!isFindSendDoodle) {
                isSendingLocal = false
            }
        } else {
            // Each run sends one key's batch and posts itself again. Resends therefore go out
            // every sendDelay until sendDoodleBatch has removed every acknowledged packet.
            sendDoodleBatch(operator)
            sendThread?.apply {
                getHandler()?.apply {
                    sendMessageDelayed(Message.obtain(this, LOCAL_MSG), sendDelay)
                }
            }
        }
    }

    /**
     * 处理发送队列中的Action
     */
    fun sendPendingActions() {
        // Set without the lock so enqueues made while this step runs do not post another
        // TRANSFORM_MSG. It is cleared under the lock once the queue has been taken.
        sendScheduled = true
        if (sendQueue.size > 0 && hasPendingSend) {
            val sendActions = ArrayList<SendAction>()
            synchronized(sendLock) {
                hasPendingSend = false
                sendActions.addAll(sendQueue)
                sendQueue.clear()
                sendScheduled = false
            }
            val newActionList = ArrayList<BaseAction>()
            // Only the new actions are preprocessed. Held-back actions from remainingActions were
            // preprocessed in their own round.
            dispatchToProcessor(sendActions)
            if (remainingActions.size > 0) { // 上一轮未能打包的，补到这个包里
                sendActions.addAll(0, remainingActions)
                remainingActions.clear()
            }
            // Origin pass, with its own carried points. On false nothing is passed on or buffered,
            // and the whole list, held actions included, waits for the next round.
            if (!handleOriginAction(sendActions, newActionList, localData = false)) {
                // 未能打包的，留到下一轮
                remainingActions.addAll(sendActions)
                return
            }

            // Only a started session hands actions to the Local pass; otherwise they go to
            // updateStrokes only and are never packed.
            if (!sendBridge.strokes.started.not()){
                sendBuffer.addAll(sendActions)
            }
            // Starts the LOCAL_MSG loop after sendDelay when it is not already running; sendLocal
            // keeps it going while packets remain.
            if (!isSendingLocal) {
                isSendingLocal = true
                sendThread?.apply {
                    getHandler()?.apply {
                        sendMessageDelayed(Message.obtain(this, LOCAL_MSG), sendDelay)
                    }
                }
            }
            // sendBuffer holds its own references after addAll, so clearing this list leaves it
            // intact.
            sendActions.clear()
            if (newActionList.size > 0) {
               sendBridge.updateStrokes(newActionList)
            }
        } else {
            // The queue is checked again under the lock, so an enqueue that saw the flag still set
            // is not left waiting.
            synchronized(sendLock) {
                sendScheduled = false
                if (sendQueue.size > 0) {
                    sendScheduled = true
                    sendThread?.getHandler()?.let {
                        it.sendMessageDelayed(Message.obtain(it, TRANSFORM_MSG), 20L)
                    }
                }
            }
        }
    }

    /**
     * 将Action交给预处理器处理
     */
    private fun dispatchToProcessor(sendActions: ArrayList<SendAction>) {
        // Passes the bridge's stroke width and height to the preprocessor, under the local names
        // topMargin and heightFactor.
        sendBridge.strokes.apply {
            val topMargin = width
            val heightFactor = height
            getActionProcessor().preprocess(sendActions, topMargin, heightFactor)
        }
    }

    /**
     * 将SendAction转换为可渲染的Action
     * 点数不足以构成笔迹时返回false，留待下次处理
     * Down 0 Move 0 Up 2，Down点会重复加入一次并标记为1
     */
    private fun handleOriginAction(
        sendActions: MutableList<SendAction>,
        newActionList: MutableList<BaseAction>,
        localData: Boolean
    ): Boolean {
        // Picks the carried pair for this pass; the two passes never share points.
        val lastSendAction: SendPointAction?
        val prevSendAction: SendPointAction?
        if (localData) {
            lastSendAction = lastLocalAction
            prevSendAction = prevLocalAction
        } else {
            lastSendAction = lastOriginAction
            prevSendAction = prevOriginAction
        }
        var isAdded = false
        // Prepending last and then prev gives [prev, last, ...batch], so a continued stroke starts
        // from its last two points.
        if (lastSendAction != null) {
            isAdded = true
            sendActions.add(0, lastSendAction)
        }
        var isExtraAdded = false
        if (prevSendAction != null)  {
            isExtraAdded = true
            sendActions.add(0, prevSendAction)
        }
        // Actions from any operator other than the session are skipped and produce nothing.
        val operator = sendBridge.sessionId
        // j is the size after the prepends. It stays valid because the loop adds or removes
        // entries only on its return paths.
        val j = sendActions.size
        var i = 0
        var strokeUp: SendAction? = null
        while (i < j) {
            val sendAction = sendActions[i]
            if (!TextUtils.equals(sendAction.operator, operator)) {
                i++
                continue
            }
            if (isDragAction(sendAction)) {
                // A Down or Move starts or continues a stroke. The inner loop takes the whole run
                // of consecutive Down and Move actions.
                val sendPointAction = sendAction as? SendPointAction ?: continue
                if (isDownOrMove(sendPointAction)) {
                    val strokePoints = ArrayList<StrokePoint>()
                    val iCache = i
                    var iTmp = iCache
                    while (i < j) {
                        val tmpAction = sendActions[i]
                        if (!isDownOrMove(tmpAction)) {
                            // 下一个事件不是移动和按下事件，那么事件可能是弹起或者其他事件
                            if (tmpAction.type == SendActionType.SEND_ACTION_UP) {
                                // The Up becomes the final point with index 2. It is remembered in
                                // strokeUp so the outer loop does not append it a second time.
                                val upAction = tmpAction as? SendPointAction ?: continue
                                strokePoints.add(
                                    StrokePoint(
                                        upAction.getX(), upAction.getY(),
                                        upAction.seqNo,
                                        upAction.getPressure(), upAction.getStrokeWidth(),
                                        upAction.getRadius(), 2
                                    )
                                )
                                strokeUp = upAction
                            }
                            // i is stepped back here, but the assignment i = iTmp after the loop
                            // sets its final value.
                            i--
                            break
                        }
                        // Each Down or Move becomes a point with index 0.
                        val sp = tmpAction as? SendPointAction ?: continue
                        val strokePoint = StrokePoint(
                            sp.getX(), sp.getY(),
                            sp.seqNo,
                            sp.getPressure(), sp.getStrokeWidth(),
                            sp.getRadius(), 0
                        )
                        strokePoints.add(strokePoint)
                        // The same StrokePoint object is added again after its index is set to 1,
                        // so both entries refer to one point with index 1.
                        if (tmpAction.type == SendActionType.SEND_ACTION_DOWN) {
                            strokePoint.index = 1
                            strokePoints.add(strokePoint)
                        }
                        // A Down starts a new stroke, so the pair becomes just this point; a Move
                        // shifts the pair forward. For example, D, M1, M2 leaves prev = M1 and
                        // last = M2.
                        if (sp.type == SendActionType.SEND_ACTION_DOWN) {
                            if (localData) {
                                lastLocalAction = sp
                                // 按下时必须丢掉上一个点
                                prevLocalAction = null
                            } else {
                                lastOriginAction = sp
                                prevOriginAction = null
                            }
                        } else {
                            if (localData) {
                                prevLocalAction = lastLocalAction
                                lastLocalAction = sp
                            } else {
                                prevOriginAction = lastOriginAction
                                lastOriginAction = sp
                            }
                        }
                        iTmp = i
                        i++
                    }
                    // i is set to the last Down or Move consumed. An Up that follows is then
                    // visited again by the outer loop, which clears the carried-over points.
                    i = iTmp
                    // Example: [D, M1, U] gives the points D, D (both index 1), M1 and U. With
                    // four points, D is taken as headPoint and the stroke keeps D, M1, U.
                    if (strokePoints.size >= 3) {
                        // 点数不少于3，可直接生成笔迹
                        val headPoint = strokePoints.removeAt(0)
                        // Timestamp, point id, shape and seqNo come from the run's first action,
                        // which may be a carried point. A later Up is appended only when its
                        // timestamp matches this one.
                        val strokeAction = StrokeAction(
                            sendPointAction.timestamp,
                            sendPointAction.getPointId() ?: "",
                            sendPointAction.operator,
                            sendPointAction.shapeId,
                            0,
                            mDoodleInfoConfig.owner,
                            sendPointAction.seqNo,
                            strokePoints,
                            headPoint,
                            2
                        )
                        // Group, a fixed brush width of 5 and the configured pen color are set the
                        // same way in buildAction.
                        strokeAction.setGroup(mDoodleInfoConfig.ownerName)
                        strokeAction.setBrushWidth(5F)
                        strokeAction.setColor(DoodleConfig.get().penColor)
                        newActionList.add(strokeAction)
                    } else {
                        LogFacade.monitorProperty(
                            "doodle_DoodleSendManager",
                            "handleOriginAction: i = $i j = $j"
                        )
                        // 已到最后一个点，留待下次处理
                        if (i == j - 1) {
                            // Fewer than three points at the end of the list, so the batch is held
                            // back. Example: carried last = M1 and batch [M2] give [M1, M2], j =
                            // 2, i = 1. The list returns to [M2] and M1 stays carried, so [M3]
                            // next yields [M1, M2, M3] and a stroke.
                            if (isExtraAdded) sendActions.removeAt(0)
                            if (isAdded) sendActions.removeAt(0) // 移除上次的已经找到的部分点，即前两个点
                            // The carried-over points are restored, since the caller runs this
                            // batch again.
                            if (localData) {
                                lastLocalAction = lastSendAction
                                prevLocalAction = prevSendAction
                            } else {
                                lastOriginAction = lastSendAction
                                prevOriginAction = prevSendAction
                            }
                            return false
                        } else {
                            // A short run in the middle of the list is dropped, but the carried
                            // pair keeps the points it recorded during the run.
                            LogFacade.monitorProperty(
                                "doodle_DoodleSendManager",
                                "handleOriginAction: only one point "
                            )
                        }
                    }
                } else { // 弹起事件，补到上一条笔迹的末尾
                    // An Up is appended only when the last built action has the same timestamp,
                    // meaning it belongs to the same stroke, and the inner loop has not already
                    // added it. Either way, the carried-over points are cleared because the
                    // stroke has ended.
                    if (sendAction !== strokeUp && newActionList.size > 0 &&
                        newActionList[newActionList.size - 1].getTime() == sendAction.timestamp
                    ) {
                        val lastAction = newActionList[newActionList.size - 1]
                        if (lastAction is StrokeAction) {
                            if (lastAction.getTime() == sendAction.timestamp) {
                                val sp = sendAction
                                val point = StrokePoint(
                                    sp.getX(), sp.getY(),
                                    sp.seqNo,
                                    sp.getPressure(), sp.getStrokeWidth(),
                                    sp.getRadius(), 0
                                )
                                // The point is added with index 0, and its index is then set to 2
                                // on the same object.
                                lastAction.addPoint(point)
                                point.index = 2
                            }
                        }
                    }
                    if (localData) {
                        prevLocalAction = null
                        lastLocalAction = null
                    } else {
                        prevOriginAction = null
                        lastOriginAction = null
                    }
                }
            } else {
                // Any action that is not Down, Move or Up ends this pass's carried stroke.
                if (localData) {
                    prevLocalAction = null
                    lastLocalAction = null
                } else {
                    prevOriginAction = null
                    lastOriginAction = null
                }
                // Hide, placeholder, note and label actions map to visibility, clear, undo and
                // redo actions. Any other type yields nothing.
                var action: BaseAction? = null
                if (sendAction is SendHideAction) {
                    val s = sendAction
                    action = VisibilityAction(
                        s.timestamp,
                        s.operator,
                        s.shapeId,
                        0,
                        mDoodleInfoConfig.owner,
                        s.seqNo,
                        s.getHideTarget(),
                        s.getHideTime(),
                        Visible.Visible_Hide.value,
                        2
                    )
                } else if (sendAction is SendPlaceholderAction) {
                    val s = sendAction
                    action = ClearAction(
                        s.timestamp,
                        s.operator,
                        s.shapeId,
                        0,
                        mDoodleInfoConfig.owner,
                        s.seqNo,
                        2
                    )
                } else if (sendAction is SendNoteAction) {
                    val s = sendAction
                    action = UndoAction(
                        s.timestamp,
                        s.operator,
                        s.shapeId,
                        0,
                        mDoodleInfoConfig.owner,
                        s.seqNo,
                        s.getNote(),
                        s.getDelay(),
                        2
                    )
                } else if (sendAction is SendLabelAction) {
                    val s = sendAction
                    action = RedoAction(
                        s.timestamp,
                        s.operator,
                        s.shapeId,
                        0,
                        mDoodleInfoConfig.owner,
                        s.seqNo,
                        s.getLabel(),
                        s.getTimeout(),
                        2
                    )
                }
                if (action != null) {
                    newActionList.add(action)
                }
            }
            i++
        }
        // Removes the two prepended points (prev sits at index 0, then last), so the caller's list
        // again holds only its own actions.
        if (isExtraAdded) sendActions.removeAt(0)
        if (isAdded) sendActions.removeAt(0) // 移除上次的已经找到的部分点，即前两个点
        // true also covers a batch that produced no actions.
        return true
    }

    /**
     * Keyed by operator. A Down or Move replaces the entry; an Up removes it only when
     * isFinished() returns false and otherwise leaves it as it was.
     */
    private fun recordLastAction(sendAction: SendAction) {
        val doodleId = sendAction.operator
        if (sendAction is SendDownAction) {
            lastActionsByDoodle[doodleId] = sendAction
        } else if (sendAction is SendMoveAction) {
            lastActionsByDoodle[doodleId] = sendAction
        } else if (sendAction is SendUpAction) {
            if (!sendAction.isFinished()) {
                lastActionsByDoodle.remove(doodleId)
            }
        }
    }

    /**
     * Builds a StrokeAction from one point. The points list holds two copies of it, with indices 1
     * and 2, and the head copy has index 1 for a Down and 0 otherwise.
     */
    private fun buildAction(pointAction: SendPointAction): BaseAction {
        val headPoint = arrayListOf<StrokeAction.StrokePoint>()
        headPoint.add(
            StrokeAction.StrokePoint(
                pointAction.getX(), pointAction.getY(), pointAction.seqNo,
                pointAction.getPressure(), pointAction.getStrokeWidth(), pointAction.getRadius(),
                1
            )
        )
        headPoint.add(
            StrokeAction.StrokePoint(
                pointAction.getX(), pointAction.getY(), pointAction.seqNo,
                pointAction.getPressure(), pointAction.getStrokeWidth(), pointAction.getRadius(),
                2
            )
        )
        val isDown = if (pointAction is SendDownAction) 1 else 0
        val currentAction = StrokeAction.StrokePoint(
            pointAction.getX(), pointAction.getY(), pointAction.seqNo,
            pointAction.getPressure(), pointAction.getStrokeWidth(), pointAction.getRadius(),
            isDown
        )
        val action = StrokeAction(
            pointAction.timestamp,
            pointAction.getPointId() ?: "",
            pointAction.operator,
            pointAction.shapeId, 0,
            mDoodleInfoConfig.owner, pointAction.seqNo,
            headPoint, currentAction, 2
        )
        action.setGroup(mDoodleInfoConfig.ownerName)
        action.setBrushWidth(5F)
        action.setColor(DoodleConfig.get().penColor)
        return action
    }

    /**
     * Prunes acknowledged packets, then sends the rest that are not awaiting a reply through
     * sendCallback. When packetStates has no map for this id yet, nothing is marked or pruned and
     * every pending packet is sent.
     */
    private fun sendDoodleBatch(doodleId: String) {
        val packetList = pendingDoodles[doodleId]
        val doodleStates = packetStates[doodleId]
        val awaitingIds = HashSet<Int>()
        if (doodleStates != null && packetList != null && packetList.isNotEmpty()) {
            synchronized(sendLock) {
                val iterator = packetList.iterator()
                while (iterator.hasNext()) {
                    val packet = iterator.next()
                    val packetId = packet.packetId
                    // State 1 means the packet was acknowledged, so it is removed from the pending
                    // list. State 3 means it was already sent and awaits a reply, so it is kept
                    // but not sent again. A new or failed packet (state 2) is marked 3 and sent.
                    when (doodleStates[packetId]) {
                        // Example: states {5: 1, 6: 3} and packets 5, 6, 7. Packet 5 is removed, 6
                        // is skipped and 7 is marked 3 and sent alone.
                        1 -> iterator.remove()
                        3 -> awaitingIds.add(packetId)
                        else -> doodleStates[packetId] = 3
                    }
                }
            }
        }
        if (packetList != null && packetList.isNotEmpty()) {
            val newPacketList = ArrayList<DoodleSendPacket>()
            // The list passed on is a separate copy, so later removals from pendingDoodles do not
            // change it.
            packetList.filterTo(newPacketList) { it.packetId !in awaitingIds }
           val doodlePacketList = DoodleSendPacketList(
                mDoodleInfoConfig.id,
                sendBridge.getDoodleName(),
                doodleId,
                mDoodleInfoConfig.owner,
                newPacketList
            )
            // When every packet is awaiting a reply, nothing is sent this round.
            if (newPacketList.isNotEmpty()) {
                sender?.saveStrokesWithFlag(doodlePacketList, false, sendCallback)
            }
        }
        // Counts packets pending under every key. At 100 or more, the loop slows to 20 s and
        // strokes are locked until a successful callback undoes both.
        var size = 0
        pendingDoodles.values.forEach { size += it.size }
        if (size >= 100) {
            sendDelay = 20000
            sendBridge.strokes.locked = true
        }
    }

    /**
     * Actions whose toAction returns null are left out.
     */
    private fun convertToActions(newActionList: MutableList<BaseAction>): MutableList<Action> {
        val actionList = ArrayList<Action>()
        for (item in newActionList) {
            val action = item.toAction() ?: continue
            actionList.add(action)
        }
        return actionList
    }

    /**
     * True for Down, Move and Up, and false for null.
     */
    private fun isDragAction(sendAction: SendAction?): Boolean {
        return sendAction?.run {
            type == SendActionType.SEND_ACTION_DOWN
                    || type == SendActionType.SEND_ACTION_MOVE
                    || type == SendActionType.SEND_ACTION_UP
        } ?: false
    }

    /**
     * Like isDragAction but without Up, so it matches the actions that extend a stroke.
     */
    private fun isDownOrMove(sendAction: SendAction?): Boolean {
        return sendAction?.run {
            type == SendActionType.SEND_ACTION_DOWN
                    || type == SendActionType.SEND_ACTION_MOVE
        } ?: false
    }

    /**
     * Starts a trace with the configured pen color and one point; seqNo is stored in width after
     * conversion to Int.
     */
    private fun buildLocalTrace(traceAction: TraceSendAction): StrokeAction2 {
        val strokeAction2 = StrokeAction2(traceAction.traceType, DoodleConfig.get().penColor, null)
        strokeAction2.time = traceAction.timestamp
        strokeAction2.width = traceAction.seqNo.toInt()
        strokeAction2.addPoint(buildPoint(traceAction))
        return strokeAction2
    }

    /**
     * Offsets are truncated to Int. The point takes seqNo as its ts and size as its position.
     */
    private fun buildPoint(traceAction: TraceSendAction): Point {
        return Point.Builder()
            .x(traceAction.offsetX.toInt())
            .y(traceAction.offsetY.toInt())
            .ts(traceAction.seqNo)
            .position(traceAction.size)
            .build()
    }

    /**
     * 将本地Trace数据转化为板书Action，相同timestamp的点合并为一条Trace
     */
    private fun buildLocalTraceActions(traceList: List<TraceSendAction>): MutableList<Action> {
        // Only consecutive traces with equal timestamps are merged, so timestamps t1, t1, t2, t1
        // give three traces with 2, 1 and 1 points. Traces from other operators and traces of type
        // Unknown are skipped.
        var strokeAction2: StrokeAction2? = null
        val strokeActions = ArrayList<StrokeAction2>()
        val operator = sendBridge.sessionId
        for (traceAction in traceList) {
            if (traceAction.operator != operator) continue
            if (traceAction.traceType == TraceType.Unknown) continue
            if (strokeAction2 == null) {
                strokeAction2 = buildLocalTrace(traceAction)
                strokeActions.add(strokeAction2)
            } else {
                val lastTimestamp = strokeAction2.time
                if (traceAction.timestamp == lastTimestamp) {
                    strokeAction2.addPoint(buildPoint(traceAction))
                } else {
                    strokeAction2 = buildLocalTrace(traceAction)
                    strokeActions.add(strokeAction2)
                }
            }
        }
        return buildActions(strokeActions)
    }

    /**
     * Each StrokeAction2 becomes one Trace action with a sampling interval of 200. ts carries the
     * trace's index and seq_id its time, both as strings.
     */
    private fun buildActions(strokeActions: ArrayList<StrokeAction2>): MutableList<Action> {
        val actionList = ArrayList<Action>()
        for (it in strokeActions) {
            val tc: Trace = it.run {
                Trace.Builder()
                    .trace_type(this.traceType)
                    .color(this.color)
                    .points(pointList)
                    .sampling_interval(200)
                    .build()
            }
            val action: Action = tc.run {
                Action.Builder()
                    .action(ActionType.ActionType_Trace.value)
                    .ts(it.index.toString())
                    .seq_id(it.time.toString())
                    .trace(tc)
                    .build()
            }
            actionList.add(action)
        }
        return actionList
    }

    /**
     * Returns null for an empty list. Otherwise it fetches a page index for the operator with
     * reqPage true and wraps the actions in a packet.
     */
    private fun buildDoodle(
        operator: String,
        actionList: MutableList<Action>
    ): DoodleSendPacket? {
        if (actionList.isEmpty()) return null
        val seqId = getSendSequence(operator)
        return DoodleSendPacket(
            operator,
            seqId,
            mDoodleInfoConfig.owner,
            mDoodleInfoConfig.ownerName,
            actionList,
            2
        )
    }

    /**
     * 转换过程可能出错，这里用try catch保护
     */
    private fun buildDoodleSafely(
        operator: String,
        actions: List<BaseAction>
    ): DoodleSendPacket? {
        // Only empty input returns null up front. If every toAction returns null, a packet with no
        // actions is still built.
        if (actions.isEmpty()) return null
        var result: DoodleSendPacket? = null
        try {
            val doodleActionList = ArrayList<Action>()
            for (item in actions) {
                val action = item.toAction() ?: continue
                doodleActionList.add(action)
            }
            // The page index is looked up for the first action's owner with reqPage false, while
            // the packet itself is addressed to operator.
            val doodleId: String = actions[0].owner
            val seqId = getSendSequence(doodleId, false)
            result = DoodleSendPacket(
                operator,
                seqId,
                mDoodleInfoConfig.owner,
                mDoodleInfoConfig.ownerName,
                doodleActionList,
                2
            )
        } catch (e: Exception) {
            // Any exception thrown while converting or building is logged and gives a null result.
            LogFacade.logError("send_local_fail", e, null)
        }
        return result
    }

    /**
     * 发送Trace包
     */
    private fun sendLocalTraceBatch(
        operator: String,
        doodleList: List<DoodleSendPacket>
    ) {
        LogFacade.monitorProperty("doodle_DoodleSendManager", "sendLocalTrace: begin")
        if (doodleList.isEmpty()) {
            LogFacade.monitorProperty("doodle_DoodleSendManager", "sendLocalTrace: end list null")
            return
        }
        val packetList = ArrayList<DoodleSendPacket>()
        packetList.addAll(doodleList)
        val doodlePacketList = DoodleSendPacketList(
            mDoodleInfoConfig.id,
            sendBridge.getDoodleName(),
            operator,
            mDoodleInfoConfig.owner,
            packetList
        )
        // Trace packets go through saveStrokes with errorCallback, so they are never recorded in
        // packetStates or retried.
        sender?.saveStrokes(doodlePacketList, errorCallback)
    }

    /**
     * Delegates to the bridge's getPageIndex. reqPage defaults to true, and only buildDoodleSafely
     * passes false.
     */
    private fun getSendSequence(operator: String, reqPage: Boolean = true): Int {
        return sendBridge.getPageIndex(operator, reqPage)
    }

    /**
     * 不追踪Trace的发送结果，只记录日志
     */
    class LocalTraceErrorCallback : SelectionListener {
        /**
         * Both outcomes log the same message and change no state.
         */
        override fun onItemsSelected(boardId: String, packetIds: List<Int>) {
            LogFacade.monitorProperty("doodle_DoodleSendManager", "sendLocalTrace: error doodleId $boardId")
        }

        override fun onItemsDeselected(boardId: String, packetIds: List<Int>) {
            LogFacade.monitorProperty("doodle_DoodleSendManager", "sendLocalTrace: error doodleId $boardId")
        }
    }

    /**
     * Returns the lazily created StrokePreprocessor, so every batch reuses one instance.
     */
    private fun getActionProcessor() = helperLazy

    /**
     * Message codes handled by SendThread: TRANSFORM_MSG runs sendPendingActions, LOCAL_MSG runs
     * sendLocal and LOCAL_TRACE_MSG runs sendLocalTrace.
     */
    companion object {
        private const val TRANSFORM_MSG = 1
        private const val LOCAL_MSG = 2
        private const val LOCAL_TRACE_MSG = 3
    }
}
