/*
 * Caches one DoodleHandler per board id, tracks which board is current, and paces incoming remote
 * actions onto a dedicated HandlerThread so they replay smoothly. addActions files sorted actions
 * per owner and starts a scheduling chain. scheduleActions picks a time window of queued actions
 * and scheduleNowActions either hands them to their board at once or cuts strokes into chunks.
 * Those chunks are then released one by one through MSG_WHAT_SPLIT_LINE_SCHEDULE messages. Every
 * dispatch path posts the next MSG_WHAT_SCHEDULE, so the chain keeps running until the session's
 * queue is empty. boardRecords orders boards by last switch, and checkPacketCountLimit uses that
 * order to evict the oldest board once the packet counter reaches 10000.
 */
package com.edu.classroom.doodle.controller

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import com.edu.classroom.doodle.callback.state.DoodleTouchController
import com.edu.classroom.doodle.converter.DoodleExecutor
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.model.TimedKey
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.StrokeAction
import edu.drariza.board.ActionType
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * 管理器，包含多个DoodleHandler，负责多个画板的加载与控制
 */
class DoodleDrawController(private val drawBridge: DoodleTouchController) {

    // board的缓存
    private val boardMap: HashMap<String, DoodleHandler> by lazy {
        // Insertion-ordered backing map; every access below synchronizes on this map object, and
        // checkPacketCountLimit and release may remove entries from it.
        LinkedHashMap<String, DoodleHandler>()
    }

    // 画板更换记录
    private val boardRecords = mutableListOf<TimedKey>()
    // 当前显示的画板
    private var currentBoard: DoodleHandler? = null
    // 画板相关的接收线程
    private val drawThread = HandlerThread("doodle_draw")
    /**
     * Assigned in init once drawThread's looper exists; all scheduling steps and redraw requests
     * are posted here, so their handling code runs one message at a time on drawThread.
     */
    private var drawHandler: Handler

    // 包数量，当前缓存的操作数量
    private var packetCount = 0

    // 对点进行的分发行为
    private var scheduled = false
    // 延迟画线策略的控制集合
    private var splitLineQueue: MutableList<BaseAction>? = null
    // key为doodleId，value为对应的ActionList, 用于实现分发逻辑
    private val actionLists: HashMap<String, MutableList<BaseAction>> by lazy {
        // Filled by addActions and drained by scheduleActions; reads and writes happen under lock,
        // which also guards scheduled.
        HashMap<String, MutableList<BaseAction>>()
    }
    /**
     * Zero-length array used only as a monitor object for actionLists and scheduled.
     */
    private val lock = ByteArray(0)

    init {
        // The thread must be started before its looper is read on the next line.
        drawThread.start()
        drawHandler = object : Handler(drawThread.looper) {
            override fun dispatchMessage(msg: Message) {
                // Normal Handler callbacks run first; the when block below then acts on the
                // message code itself.
                super.dispatchMessage(msg)
                when (msg.what) {
                    MSG_WHAT_DRAW -> {
                        // A full redraw is chosen if this message or any still-queued draw message
                        // carries true, so merging requests never loses a full one. E.g.
                        // sendRenderMessage(false) then sendRenderMessage(true) within 20 ms: the
                        // first message finds the second pending with true, so isFull is true.
                        val isFull = (msg.obj as? Boolean ?: false) || drawHandler.hasMessages(MSG_WHAT_DRAW, true)
                        // Drops the pending draw messages, so a burst of render requests ends in a
                        // single redraw.
                        drawHandler.removeMessages(MSG_WHAT_DRAW)
                        currentBoard?.requestRedraw(isFull)
                    }
                    MSG_WHAT_SCHEDULE -> {
                        scheduleActions()
                    }

                    MSG_WHAT_SPLIT_LINE_SCHEDULE -> {
                        // One step of the chunk replay started by scheduleSplitLineActions.
                        scheduleRemainingSplitLines()
                    }

                    else -> {

                    }
                }
            }
        }
        // A default board exists from construction on, so touches and local actions always have a
        // target until release.
        if (currentBoard == null) {
            currentBoard = createDefaultBoard()
            currentBoard?.flush()
        }
    }

    // 操作序列缓存
    private fun getOperatorPacket(): ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>> = drawBridge.getSeqIdCache()

    // doodle-layout往上层传递的触摸事件
    fun dispatchMotionEvent(motionEvent: MotionEvent) {
        // Touch events reach only the current board and are dropped while it is null.
        currentBoard?.handleTouchEvent(motionEvent)
    }

    /**
     * Only actions whose owner equals drawBridge.sessionId are passed on to the current board; the
     * rest are discarded. A default board is created first if none is current.
     */
    fun drawLocalActions(actions: List<BaseAction>) {
        if (null == currentBoard) {
            currentBoard = createDefaultBoard()
            currentBoard?.flush()
        }

        val base = mutableListOf<BaseAction>()
        val doodleId = drawBridge.sessionId
        actions.forEach { act ->
            if (TextUtils.equals(act.owner, doodleId)) {
                base.add(act)
            }
        }

        currentBoard?.onReceived(base, false, false)
    }

    /**
     * The whole list is filed under the owner of its first element, so callers are expected to
     * pass one owner per list.
     */
    fun addActions(list: List<BaseAction>) {
        synchronized(lock) {
            // 获取质点中的doodleId信息
            val doodleId = list[0].owner
            val readyActions = actionLists[doodleId] ?: mutableListOf<BaseAction>().also {
                actionLists[doodleId] = it
            }
            // 将接收到的质点放入actionList
            readyActions.addAll(list)
            // 将actionList进行排序
            readyActions.sort()

            LogFacade.monitorProperty(MONITOR_TAG, "addScheduleActions: size=${list.size},"
                    + " ready Actions size=${readyActions.size}"
                    + ", time=${System.currentTimeMillis()}")
            // Only the first call while no chain is running posts a schedule, delayed 200 ms to
            // let more packets gather; later calls just enqueue into the running chain.
            if (!scheduled) {
                scheduled = true
                LogFacade.monitorProperty(MONITOR_TAG, "addScheduleActions:"
                        + " schedule actions first step, size=${list.size}")
                drawHandler.sendMessageDelayed(Message.obtain(drawHandler, MSG_WHAT_SCHEDULE), 200)
            }
        }
    }

    // 开始分发本缓存的接收到的动作
    private fun scheduleActions() {
        synchronized(lock) {
            // 获取此画板的队列
            val ownerId = drawBridge.sessionId
            // Only the queue keyed by the current session id is drained here.
            val readyActions = actionLists[ownerId]
            // 当前画板队列为空，则放弃
            if (readyActions == null || readyActions.size == 0) {
                // An empty or missing queue ends the chain; clearing scheduled lets the next
                // addActions start a new one.
                scheduled = false
                LogFacade.monitorProperty(MONITOR_TAG, "scheduleActions: actionList null or empty")
                return
            }
            LogFacade.monitorProperty(MONITOR_TAG, "scheduleActions: begin, size=${readyActions.size}, time=${System.currentTimeMillis()}")
            scheduled = true
            // 选取将要分发的质点，
            val selectedActions: MutableList<BaseAction> = mutableListOf()
            // Up to 30 queued: takes the first action plus each following one whose index is below
            // first.index + 180. E.g. indices 1000, 1050, 1179, 1180 select the first three and
            // leave 1180 queued.
            if (readyActions.size <= 30) {
                val first: BaseAction = readyActions.removeAt(0)
                val itr: MutableIterator<BaseAction> = readyActions.iterator()
                selectedActions.add(first)
                val remaining: Long = first.index
                while (itr.hasNext()) {
                    // 判断与第一条的选取点的时间差值，如果在180ms内，则全部选取；超过180ms，则只选择180ms内的点
                    val action = itr.next()
                    if (action.index >= remaining + ACTION_SCHEDULE_MAX_DELAY) {
                        break
                    }
                    selectedActions.add(action)
                    itr.remove()
                }
            } else {
                // More than 30 queued: the whole backlog goes out as one batch to catch up.
                selectedActions.addAll(readyActions)
                LogFacade.monitorProperty(MONITOR_TAG,
                        "scheduleActions: action size more than 30, force send all")
                readyActions.clear()
            }

            // Still inside lock, so a concurrent addActions waits until this batch has been chosen
            // and dispatched or posted.
            scheduleNowActions(selectedActions)
        }
    }

    // 将指定的选取点进行分发
    private fun scheduleNowActions(actionList: List<BaseAction>) {
        LogFacade.monitorProperty(MONITOR_TAG, "scheduleNowActionsVersion2: " +
                "actionSize=${actionList.size}, " +
                "time ${System.currentTimeMillis()}")

        // Two or more actions stay split only when each is a stroke with a start point and there
        // are at most three; any other action type, a stroke without a start point, or more than
        // three strokes sends the whole batch at once.
        if (actionList.size > 1) {
            var hasNonLineAction = false
            var hasLineWithoutStartPoint = false
            for (action in actionList) {
                // The cast below is only reached for stroke actions, because any other type breaks
                // out first.
                if (action.type != ActionType.ActionType_Stroke) { // 只要当前动作列表中的有非画线指令动作，则直接分发
                    hasNonLineAction = true
                    break
                }

                if ((action as StrokeAction).startPoint == null) { // 有线缺少起点时，也直接分发
                    hasLineWithoutStartPoint = true
                    break
                }
            }
            // 全部为有起点的线且不超过3条时，拆分后分发
            if (!hasNonLineAction && !hasLineWithoutStartPoint && actionList.size <= 3) {
                // Each line gets a 100 ms span, starting at 0, 110 and 220, so the lines replay
                // one after another. E.g. line1 with 11 points gives 10 chunks indexed 10..100,
                // and line2 chunks indexed 120..210.
                val splitActions = mutableListOf<BaseAction>()
                val line1: StrokeAction = actionList[0] as StrokeAction
                val line2: StrokeAction = actionList[1] as StrokeAction
                var line3: StrokeAction? = null
                if (actionList.size == 3) {
                    line3 = actionList[2] as StrokeAction
                }
                splitActions.addAll(splitLineAction(line1, SPLIT_MULTI_LINE_ACTION_TIME, 0))
                splitActions.addAll(splitLineAction(line2, SPLIT_MULTI_LINE_ACTION_TIME, SPLIT_LINE2_ACTION_BEGIN_TIME))
                if (line3 != null) {
                    splitActions.addAll(splitLineAction(line3, SPLIT_MULTI_LINE_ACTION_TIME, SPLIT_LINE3_ACTION_BEGIN_TIME))
                }
                // Handler treats the negative delay as zero, so the first chunk goes out at once;
                // later chunks are paced by index differences.
                scheduleSplitLineActions(splitActions, -1L)
            } else {
                // Delivery runs on DoodleExecutor's executor, not drawThread; the target is looked
                // up by the first action's owner and nothing happens if no board is cached under
                // that id.
                DoodleExecutor.getInst().executor.execute(Runnable {
                    val doodleId = actionList[0].owner
                    // 获取其doodle handler
                    getBoard(doodleId)?.let {
                        // 将动作列表传递给player
                        it.receiveActions(actionList, false)
                        LogFacade.monitorProperty(MONITOR_TAG, "scheduleNowActionsVersion2: " +
                                "real distribute action 1, " +
                                "actionSize=${actionList.size}, " +
                                "firstActionTime=${actionList[0].index}")
                    }
                })

                // Next batch after 190 ms, a little longer than the 180 ms selection window.
                drawHandler.sendMessageDelayed(Message.obtain(drawHandler, MSG_WHAT_SCHEDULE), MAX_DRAW_INTERVAL)
            }

        }

        if (actionList.size == 1) {
            val action = actionList[0]
            // A single non-stroke action is delivered unsplit.
            if (action !is StrokeAction) {
                DoodleExecutor.getInst().executor.execute(Runnable {
                    val doodleId = actionList[0].owner
                    // 获取其doodle handler
                    getBoard(doodleId)?.let {
                        // 将动作列表传递给player
                        it.receiveActions(actionList, false)
                        LogFacade.monitorProperty(MONITOR_TAG, "scheduleNowActionsVersion2: " +
                                "real distribute action 2, " +
                                "actionSize=${actionList.size}, " +
                                "one nonLineActionTime=${action.index}, " +
                                "currentTime ${System.currentTimeMillis()}")
                    }
                })
                drawHandler.sendMessageDelayed(Message.obtain(drawHandler, MSG_WHAT_SCHEDULE), MAX_DRAW_INTERVAL)
            } else {
                val splitActions = mutableListOf<BaseAction>()
                val line: StrokeAction = action
                var timeDiff = 0L
                // A stroke with no start point and exactly two points is sent unsplit, with a zero
                // delay.
                if (line.startPoint == null && line.points.size == 2) {
                    splitActions.add(action)
                } else {
                    // Spread over 185 ms starting 200 ms before the stroke's index. E.g. 15
                    // points: 14 chunks, 185 / 14 = 13 ms apart, indices index-187 up to index-18;
                    // timeDiff is also 13 and only sets the delay before the first chunk.
                    splitActions.addAll(splitLineAction(line, SPLIT_LINE_ACTION_TIME, line.index - TIME_EXTENSION))
                    if (splitActions.size > 0)
                        timeDiff = SPLIT_LINE_ACTION_TIME / splitActions.size
                }
                scheduleSplitLineActions(splitActions, timeDiff)
            }
        }
    }

    // 将对应的画线动作拆解开
    private fun splitLineAction(lineAction: StrokeAction, needTimeSpan: Long, actionBeginTime: Long): List<BaseAction> {
        // Cuts a stroke into at most 14 chunks whose indices are spaced evenly over needTimeSpan
        // from actionBeginTime; negative arguments fall back to the first point's timestamp and
        // the span up to the last point.
        val actions = mutableListOf<BaseAction>()
        // Fewer than two points yields no chunks.
        if (lineAction.points.size < 2) {
            return actions
        }

        val startPoint = lineAction.startPoint
        // Works on a copy, so inserting the start point below leaves the stroke's own list
        // unchanged.
        val points = ArrayList(lineAction.points)
        val startTime: Long = if (actionBeginTime >= 0) {
            actionBeginTime
        } else {
            points[0].timestamp
        }
        val timeToSplit = if (needTimeSpan >= 0) {
            needTimeSpan
        } else {
            points[points.size - 1].timestamp - startTime
        }

        // limit is the chunk count, at most points - 1, so each chunk advances by at least one
        // point; pointInterval is that advance. E.g. 30 points: limit 14, pointInterval 29 / 14 =
        // 2, timeInterval 100 / 14 = 7.
        val limit = Math.min(points.size - 1, MAX_TASK_LINE_COUNT)
        val timeInterval = timeToSplit / limit
        val pointInterval = ((points.size - 1) / limit)

        // The start point, if any, is put in front of a copy of the points so each chunk can take
        // its first point as its own startPoint.
        if (startPoint != null) {
            points.add(0, startPoint)
        }
        for (lineCount in 0 until limit) {
            try {
                // Each chunk is a copy of the stroke with index, start point and points replaced.
                val splitAction = lineAction.copy()
                splitAction.index = startTime + (lineCount + 1) * timeInterval
                val pointList = mutableListOf<StrokeAction.StrokePoint>()
                if (lineCount == limit - 1) {
                    // The last chunk takes all remaining points and so absorbs the remainder of
                    // the integer division. E.g. 30 points without a start point: it covers
                    // indices 26..29.
                    pointList.addAll(points.subList(lineCount * pointInterval, points.size))

                } else {
                    // Other chunks take pointInterval + 2 points from their offset, so each
                    // overlaps the next chunk by two points.
                    pointList.addAll(points.subList(lineCount * pointInterval, (lineCount + 1) * pointInterval + 2))
                }
                // Built only for the log line below.
                val sb = StringBuilder()
                for (point in pointList) {
                    sb.append("(")
                    sb.append(point.posX)
                    sb.append(",")
                    sb.append(point.posY)
                    sb.append(",")
                    sb.append(point.timestamp)
                    sb.append(")")
                }
                if (pointList.isNotEmpty()) {
                    // The chunk's first point becomes its startPoint; a chunk with no points is
                    // not added.
                    splitAction.startPoint = pointList.removeAt(0)
                    LogFacade.monitorProperty(MONITOR_TAG, "splitVersion2LineAction: point list $sb")
                    splitAction.points = pointList
                    actions.add(splitAction)
                }
            } catch (e: CloneNotSupportedException) {
                LogFacade.monitorProperty(MONITOR_TAG, "splitVersion2LineAction: Exception in clone Line Action ,schedule packet actions")
            }
        }

        return actions
    }


    // 将展开的质点分发
    private fun scheduleSplitLineActions(actionList: MutableList<BaseAction>, actionInterval: Long) {
        // No chunks to pace, so the next batch is scheduled after 190 ms.
        if (actionList.isEmpty()) {
            drawHandler.sendMessageDelayed(Message.obtain(drawHandler, MSG_WHAT_SCHEDULE), MAX_DRAW_INTERVAL)
            return
        }
        // 之前未分发完的拆分动作列表非空时，将其一次性分发
        val previousActionList = this.splitLineQueue
        // Chunks still waiting from an earlier split are delivered together on the executor before
        // the new list replaces splitLineQueue, so none are lost, but they are not paced.
        if (previousActionList != null && previousActionList.isNotEmpty()) {
            LogFacade.monitorProperty(MONITOR_TAG, "scheduleSplitLineActions:" +
                    " previous actionListSize=${previousActionList.size}," +
                    " firstActionTime=${previousActionList[0].index}," +
                    " currentTime=${System.currentTimeMillis()}")
            val list = mutableListOf<BaseAction>()
            list.addAll(previousActionList)
            DoodleExecutor.getInst().executor.execute(ScheduleRunnable(list, this, actionList))
        }
        // splitLineQueue is read and written only by code running on drawThread, which is why it
        // has no lock.
        this.splitLineQueue = actionList

        // SDK版本不高于19时，直接一起发送
        if (Build.VERSION.SDK_INT <= 19) {
            LogFacade.monitorProperty(MONITOR_TAG, "scheduleSplitLineActions:" +
                    " version under 4, distribute all")
            val actions = mutableListOf<BaseAction>()
            actions.addAll(actionList)
            actionList.clear()
            DoodleExecutor.getInst().executor.execute(Runnable {
                getBoard(actions[0].owner)?.let {
                    it.receiveActions(actions, false)
                    LogFacade.monitorProperty(MONITOR_TAG, "scheduleSplitLineActions:" +
                            " real distribute action 3, " +
                            "actionSize=${actionList.size}")
                }
            })
            drawHandler.sendMessageDelayed(Message.obtain(drawHandler, MSG_WHAT_SCHEDULE), MAX_DRAW_INTERVAL)
            return
        }

        if (actionList.size > 0) {
            // The first chunk waits actionInterval; -1 from the multi-line path acts as zero.
            drawHandler.sendMessageDelayed(drawHandler.obtainMessage(MSG_WHAT_SPLIT_LINE_SCHEDULE), actionInterval)
        } else {
            drawHandler.sendMessageDelayed(Message.obtain(drawHandler, MSG_WHAT_SCHEDULE), MAX_DRAW_INTERVAL)
        }
    }

    // 逐条分发剩余的拆分动作
    private fun scheduleRemainingSplitLines() {
        // Each step sends one chunk, then waits for the index gap to the next one, so chunks
        // replay at their computed spacing.
        val actionList = splitLineQueue
        if (actionList == null || actionList.isEmpty()) {
            // Nothing left: the next batch is scheduled almost at once, after 5 ms.
            drawHandler.sendMessageDelayed(Message.obtain(drawHandler, MSG_WHAT_SCHEDULE), SPLIT_LINE_FINISH_INTERVAL)
            return
        }

        val lineAction = actionList.removeAt(0)
        val nowActions = mutableListOf<BaseAction>()
        nowActions.add(lineAction)
        DoodleExecutor.getInst().executor.execute(Runnable {
            getBoard(nowActions[0].owner)?.let {
                it.receiveActions(nowActions, false)
                LogFacade.monitorProperty(MONITOR_TAG, "scheduleSplitLineActions:" +
                        " real distribute action 5 " +
                        ",actionSize ${nowActions.size}" +
                        ", actionTime=${lineAction.index}, currentTime=${System.currentTimeMillis()}")
            }
        })

        LogFacade.monitorProperty(MONITOR_TAG, "scheduleSplitLineActions: 2 " +
                ",size=${actionList.size}")
        if (actionList.isEmpty()) {
            drawHandler.sendMessageDelayed(Message.obtain(drawHandler, MSG_WHAT_SCHEDULE), SPLIT_LINE_FINISH_INTERVAL)
        } else {
            // E.g. chunk indices 120 and 130 give a 10 ms delay before the next step.
            val timeDiff = actionList[0].index - lineAction.index
            drawHandler.sendMessageDelayed(drawHandler.obtainMessage(MSG_WHAT_SPLIT_LINE_SCHEDULE), timeDiff)
        }
    }

    // 统计当前画板缓存的包数量并上报乱序程度
    private fun monitorPacketOutOfOrder(doodleId: String) {
        // Sums the queued sequence ids for this board across all of its inner lists.
        getOperatorPacket()[doodleId]?.let { packetMap ->
            var packetCount = 0
            packetMap.forEach { (_, v) -> packetCount += v.size }
            // 只有在切换操作时才上报数据，不是每次更新都上报
            LogFacade.monitorProperty(MONITOR_TAG, "monitorPacketOutOfOrder: doodleId=${doodleId}, packetCount $packetCount")
            if (packetCount > 0) {
                getBoard(doodleId)?.let {
                    // Out-of-order packets per ten thousand queued. E.g. 5 out of order with 200
                    // queued gives 5 / 200 * 10000 = 250.
                    val degree  = (it.outOfOrderCount * 1.0f / packetCount * 10000).toInt()
                    val bundle = Bundle()
                    bundle.putString("board_id", doodleId)
                    bundle.putInt("out_of_order_degree", degree)
                    LogFacade.monitorEvent("out_of_order_degree", bundle)
                }
            }
        }
    }

    // 切换当前画板
    fun switchBoard(pageId: String, boardId: String) {
        // The old board flushes before being replaced; a blank boardId makes getOrCreateBoard
        // return null and leaves no current board.
        currentBoard?.requestFlush()
        currentBoard = getOrCreateBoard(boardId, pageId)
        // Pending actions for the session id are pushed straight to their board; the queue itself
        // is not drained, so the scheduler still delivers them later.
        scheduleCurrentForce()
        LogFacade.monitorProperty(MONITOR_TAG, "switchBoard: success, current paged rendered")

        // The report is for drawBridge.sessionId, not for boardId.
        monitorPacketOutOfOrder(drawBridge.sessionId)

        currentBoard?.flush()

        // Moves boardId's record to the end, or appends a new one, keeping the list ordered from
        // least to most recently switched; checkPacketCountLimit evicts from index 0.
        synchronized(boardRecords) {
            // 查询是否有当前的boardId的key
            var timeKey: TimedKey? = null
            for (key in boardRecords) {
                if (TextUtils.equals(boardId, key.label)) {
                    timeKey = key
                    break
                }
            }
            if (timeKey != null) {
                boardRecords.remove(timeKey!!)
                boardRecords.add(timeKey!!)
                timeKey!!.timestamp = System.currentTimeMillis()
            } else {
                boardRecords.add(TimedKey(boardId, System.currentTimeMillis()))
            }
        }
    }

    fun sendRenderMessage(needFlush: Boolean) {
        // The 20 ms delay lets close render requests be merged by the MSG_WHAT_DRAW branch, where
        // a true needFlush takes precedence.
        drawHandler.sendMessageDelayed(Message.obtain(drawHandler, MSG_WHAT_DRAW, needFlush), DRAW_RENDER_INTERVAL)
    }

    // 当前进行一次强制分发，以更新当前的画板
    private fun scheduleCurrentForce() {
        // Runs on the caller's thread under lock and hands over a copy, so later changes to the
        // queue do not affect the delivered list.
        synchronized(lock) {
            val doodleId = drawBridge.sessionId
            val actionList = actionLists[doodleId]
            if (actionList != null && !actionList.isEmpty()) {
                val arrayList = ArrayList(actionList)
                getBoard(actionList[0].owner)?.let {
                    it.receiveActions(arrayList, false)
                    LogFacade.monitorProperty(MONITOR_TAG, "scheduleCurrentForce: action size=${arrayList.size}" +
                            ", firstActionTime=${arrayList[0].index}")
                }
            }
        }
    }
    /**
     * Counts every sequence id across all boards and stores the total, resetting the counter that
     * checkPacketCountLimit increments.
     */
    fun countPackets(): Int {
        var count = 0
        getOperatorPacket().entries.forEach { map ->
            map.value.entries.forEach { list ->
                count += list.value.size
            }
        }
        packetCount = count // 统计所有质点的点数
        return count
    }

    @Synchronized
    fun createDefaultBoard(): DoodleHandler? {
        currentBoard = getOrCreateBoard("#DEFAULT", "#DEFAULT_PAGE")
        return currentBoard
    }


    /**
     * Creates the default board on demand, so a caller always gets an id while the controller is
     * live.
     */
    fun getCurrentBoardId(): String {
        if (currentBoard == null) {
            currentBoard = createDefaultBoard()
        }
        return currentBoard?.doodleId ?: "#DEFAULT"
    }

    fun release() {
        currentBoard?.requestFlush()
        currentBoard = null
        synchronized(boardRecords) {
            boardMap.clear()
        }
        // HandlerThread.quit drops messages still queued, so pending scheduling and redraw steps
        // never run.
        drawThread.quit()
        packetCount = 0
        synchronized(boardRecords) {
            boardRecords.clear()
        }
    }

    // 更新所有画板的偏移量
    fun updateBoardSize(offsetWidth: Int, offsetHeight: Int) {
        // The current board gets true as the third argument, every other cached board false.
        currentBoard?.offsetShapes(offsetWidth, offsetHeight, true)
        synchronized(boardMap) {
            boardMap.entries.forEach {
                if (it.value != currentBoard) {
                    it.value.offsetShapes(offsetWidth, offsetHeight, false)
                }
            }
        }
    }

    // 检查当前的包数量，达到10000时删除最早使用的画板
    fun checkPacketCountLimit(currentBoardId: String) {
        // Goes up by one per call and is brought back to the real total only by countPackets after
        // an eviction.
        packetCount++
        if (packetCount >= MAX_TASK_PACKET_RESERVE) {
            val bundle = Bundle()
            bundle.putString("board_id", currentBoardId)
            bundle.putInt("packet_size", packetCount)
            LogFacade.logError("packet_count_over_limit", Throwable("current packet=$packetCount, limit=$MAX_TASK_PACKET_RESERVE"), bundle)
            // Lock order is boardRecords then boardMap; code taking both must keep this order.
            synchronized(boardRecords) {
                if (boardRecords.size > 0) {
                    val oldBoard = boardRecords[0]
                    // The oldest record is evicted only when it is not the board now in use.
                    if (!TextUtils.equals(currentBoardId, oldBoard.label)) {
                        var delSuccess = false
                        synchronized(boardMap) {
                            // The board and its cached packets are dropped together, the counter
                            // recomputed and the record removed.
                            if (boardMap.remove(oldBoard.label) != null) {
                                getOperatorPacket().remove(oldBoard.label)
                                delSuccess = true
                                countPackets()
                                boardRecords.remove(oldBoard)
                                LogFacade.monitorProperty(MONITOR_TAG, "checkPacketCountLimit: delete old board success")
                            }
                        }

                        // The oldest record names a board missing from the map: only the current
                        // board's packets and board are kept, and the records restart from it.
                        if (!delSuccess) {
                            // 保存当前画板，清除其他画板
                            val prePacketList = getOperatorPacket()[currentBoardId]
                            getOperatorPacket().clear()
                            prePacketList?.let {
                                getOperatorPacket()[currentBoardId] = it
                            }

                            synchronized(boardMap) {
                                val preBoard = boardMap[currentBoardId]
                                boardMap.clear()
                                preBoard?.let {
                                    boardMap[currentBoardId] = it
                                }
                            }
                            boardRecords.clear()
                            boardRecords.add(TimedKey(currentBoardId, System.currentTimeMillis()))
                            countPackets()
                        }
                    } else {
                        LogFacade.monitorProperty(MONITOR_TAG, "checkPacketCountLimit: delete old board fail,no unused board")
                    }
                } else {
                    LogFacade.monitorProperty(MONITOR_TAG, "checkPacketCountLimit: delete old board fail,current no board")
                }
            }
        }
    }

    // 获取或创建画板
    fun getOrCreateBoard(boardId: String, attachId: String): DoodleHandler?{
        // An empty id yields null and caches nothing. An existing board is reused, so attachId
        // only matters when a board is created.
        if (TextUtils.isEmpty(boardId)) {
            return null
        }
        var doodle: DoodleHandler?= null
        synchronized(boardMap) {
            if (boardMap.containsKey(boardId)) {
                doodle = boardMap[boardId]
            }
            if (doodle == null) {
                doodle = DoodleHandler(boardId, attachId, drawBridge)
                boardMap[boardId] = doodle!!
            }
        }
        return doodle
    }

    fun getBoard(doodleId: String?): DoodleHandler? {
        // Null or empty ids return null without touching the map.
        if (doodleId.isNullOrEmpty()) return null
        synchronized(boardMap) {
            return boardMap[doodleId]
        }
    }

    // 将接收到的画板数据推动给画板管理类，由管理类生成对应的画板，并进行数据下发
    fun addBoardActions(doodleId: String, actions: List<BaseAction>, needDraw: Boolean, isNewSave: Boolean, isRecvFromRtc: Boolean) {
        // The board is created on the first data for an id, with drawBridge.getDoodleName() as
        // attach id; a blank doodleId leaves board null and the actions are dropped.
        val board = getBoard(doodleId)
                ?: getOrCreateBoard(doodleId, drawBridge.getDoodleName())
        board?.onReceived(actions, needDraw, isNewSave, isRecvFromRtc)
    }


    companion object {
       /**
        * Message codes handled by drawHandler's dispatchMessage.
        */
       private const val MSG_WHAT_SCHEDULE = 2
        private const val MSG_WHAT_DRAW = 1
        private const val MSG_WHAT_SPLIT_LINE_SCHEDULE = 3
        // 包数量上限，达到后开始删除画板
        const val MAX_TASK_PACKET_RESERVE = 10000
        /**
         * Most chunks one stroke is cut into by splitLineAction.
         */
        const val MAX_TASK_LINE_COUNT = 14
        // 单条线拆分后的分发时长
        const val SPLIT_LINE_ACTION_TIME = 185L
        // 多条线时每条线拆分后的分发时长
        const val SPLIT_MULTI_LINE_ACTION_TIME = 100L

        /**
         * Start times of the second and third line when two or three lines are split together;
         * with 100 ms spans each follows the previous line after a 10 ms gap.
         */
        const val SPLIT_LINE2_ACTION_BEGIN_TIME = 110L
        const val SPLIT_LINE3_ACTION_BEGIN_TIME = 220L
        // 单条线拆分时起始时间的提前量
        const val TIME_EXTENSION = 200L
        // 一次选取的动作与第一条动作的最大时间差
        const val ACTION_SCHEDULE_MAX_DELAY = 180L
        // 分发下一批动作的延迟时间
        const val MAX_DRAW_INTERVAL = 190L
        // 拆分动作分发完后，分发下一批动作的延迟时间
        const val SPLIT_LINE_FINISH_INTERVAL = 5L

        /**
         * Delay before a render request is handled, leaving time for close requests to merge.
         */
        private const val DRAW_RENDER_INTERVAL = 20L

        private const val MONITOR_TAG = "doodle_DoodleDrawController"
    }

    /**
     * Delivers chunks flushed from an earlier split to the board of the first one's owner;
     * sourceList is used only for the logged size.
     */
    private class ScheduleRunnable(private val list: List<BaseAction>,
                                   private val owner: DoodleDrawController,
                                   private val sourceList: List<BaseAction>): Runnable {

        override fun run() {
            owner.getBoard(list[0].owner)?.let {
                it.receiveActions(list, false)
                LogFacade.monitorProperty(MONITOR_TAG, "scheduleSplitLineActions:"
                        + " real distribute action  3 " +
                        ",actionSize=${sourceList.size}")
            }
        }
    }
}
