/*
 * Keeps the list of drawing operations for one doodle page, turns incoming board actions into
 * those operations, and turns local touch input into outgoing send actions. Incoming lists go
 * through onReceived and queueDraw to a background executor, where onReceivedImpl either builds
 * control operations or routes drawable actions through dispatchActions to the shape builders.
 * Before each full redraw, handleCtrlOp recomputes per-operation flags for clean, undo, redo,
 * erase and scale, and updates the undo and redo availability on drawBridge. Drawing then either
 * paints back buffers directly and swaps them, or hands the split operation lists to the views and
 * marks the handler dirty. Most of this work happens only when doodleId equals
 * drawBridge.sessionId.
 */
package com.edu.classroom.doodle.controller

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import com.edu.classroom.doodle.callback.state.DoodleTouchController
import com.edu.classroom.doodle.callback.state.DoodleViewState
import com.edu.classroom.doodle.converter.DisplayUtils
import com.edu.classroom.doodle.converter.DoodleExecutor
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.converter.StrokeSampler
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.ArrowAction
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.CircleAction
import com.edu.classroom.doodle.model.action.DashLineAction
import com.edu.classroom.doodle.model.action.VisibilityAction
import com.edu.classroom.doodle.model.action.EllipseAction
import com.edu.classroom.doodle.model.action.EraserTraceAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.action.PictureAction
import com.edu.classroom.doodle.model.action.RectangleAction
import com.edu.classroom.doodle.model.action.RedoAction
import com.edu.classroom.doodle.model.action.ScaleAction
import com.edu.classroom.doodle.model.action.SegmentAction
import com.edu.classroom.doodle.model.action.TextAction
import com.edu.classroom.doodle.model.action.TriangleAction
import com.edu.classroom.doodle.model.action.UndoAction
import com.edu.classroom.doodle.model.operations.BaseOperation
import com.edu.classroom.doodle.model.operations.CleanOperation
import com.edu.classroom.doodle.model.operations.DrawOperation
import com.edu.classroom.doodle.model.operations.DrawShapeOperation
import com.edu.classroom.doodle.model.operations.EraseOperation
import com.edu.classroom.doodle.model.operations.OperationType
import com.edu.classroom.doodle.model.operations.PathDrawOperation
import com.edu.classroom.doodle.model.operations.RedoOperation
import com.edu.classroom.doodle.model.operations.ScaleOperation
import com.edu.classroom.doodle.model.operations.TypedOperation
import com.edu.classroom.doodle.model.operations.UndoOperation
import com.edu.classroom.doodle.model.senderaction.EraserSendAction
import com.edu.classroom.doodle.model.senderaction.SendDownAction
import com.edu.classroom.doodle.model.senderaction.SendHideAction
import com.edu.classroom.doodle.model.senderaction.SendMoveAction
import com.edu.classroom.doodle.model.senderaction.SendUpAction
import com.edu.classroom.doodle.model.shapes.Shape2
import com.edu.classroom.doodle.model.shapes.CircleShape
import com.edu.classroom.doodle.model.shapes.DashedLineShape
import com.edu.classroom.doodle.model.shapes.DoodleStroke
import com.edu.classroom.doodle.model.shapes.EraserShape
import com.edu.classroom.doodle.model.shapes.ImageShape
import com.edu.classroom.doodle.model.shapes.LinePairShape
import com.edu.classroom.doodle.model.shapes.OvalShape
import com.edu.classroom.doodle.model.shapes.PenShape
import com.edu.classroom.doodle.model.shapes.PolygonShape
import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo
import com.edu.classroom.doodle.model.shapes.StrokeShape
import com.edu.classroom.doodle.model.shapes.TextShape
import com.edu.classroom.doodle.model.shapes.TriangleShape
import com.edu.classroom.doodle.view.DoodleView
import edu.drariza.board.ActionType
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.pow

/**
 * Holds the operations for the page named doodleId; attachId is copied into every outgoing send
 * action, and drawBridge supplies the views, tool state and send controller.
 */
class DoodleHandler(
    val doodleId: String,
    private val attachId: String,
    private val drawBridge: DoodleTouchController
) {

    private val context = DoodleConfig.get().context.applicationContext
    /**
     * Set by requestFlush and cleared by flush, both under the shared companion lock.
     */
    @Volatile private var pendingFlush: Boolean = false
    /**
     * Set by setDirty and read and cleared by redrawIfDirty, which may run on another thread,
     * hence volatile.
     */
    @Volatile private var dirty = false
    /**
     * Counts batches whose first action carries a serial lower than the newest serial already seen
     * from the same owner.
     */
    var outOfOrderCount: Int = 0
        private set
    /**
     * Last eraser position, kept in the normalized coordinates passed to sendDown and
     * sendMoveAsync, used as the start of the hit-test segment.
     */
    var lastX = 0f
    var lastY = 0f
    private var handlingCtrlOp: Boolean = false
    /**
     * A synchronized list: single calls are locked, but every iteration in this class also wraps
     * the loop in synchronized(operations), as the Collections.synchronizedList contract requires.
     */
    var operations: MutableList<BaseOperation> = Collections.synchronizedList(LinkedList())
        private set
    /**
     * Maps shape info to the most recent operation built for it; undo, redo, erase and scale
     * operations find their targets through this map in handleCtrlOp.
     */
    private var operationByShape: MutableMap<ShapeBriefInfo, BaseOperation> = HashMap()
    /**
     * Times of actions already turned into operations; a repeat of the same time is dropped by
     * createOperation, addPictureAction and applyMagicBrush.
     */
    private val operatedIds: HashSet<Long> by lazy {
        HashSet<Long>()
    }
    /**
     * Newest serial seen per owner, compared only against the first action of each batch in
     * onReceivedImpl.
     */
    private val latestTimeByOperator: MutableMap<String, Long> = HashMap()
    private var pointFilter: StrokeSampler = StrokeSampler()

    init {
        LogFacade.monitorProperty("doodle_doodleHandler","DoodleHandler init, doodleId=$doodleId")
        // The 4 dp distance is converted to pixels and squared before being given to the sampler,
        // so a conversion result of 12 px passes 144.
        pointFilter.setMinDistance(DisplayUtils.dpToPx(context,4f).toDouble().pow(2.0).toFloat())
    }

    /**
     * strokeTime and eraserTime are the ids of the current local stroke and eraser gesture; -1
     * means none has started yet.
     */
    private var strokeTime: Long = -1
    private var eraserTime: Long = -1
    /**
     * Index threshold used by onReceived in sync mode; resetDrawCutoff puts it back to -1.
     */
    private var drawCutoff: Long = -1

    /**
     * Actions waiting for the executor; appended and drained only while holding pendingLock.
     */
    private val pendingActions: MutableList<BaseAction> = ArrayList()
    private val pendingLock = ByteArray(0)

    /**
     * Elapsed-realtime of the last full refresh in onReceivedImpl, -1 before the first one.
     */
    private var lastRefreshTime: Long = -1

    /**
     * Rebuilt by handleCtrlOp: the trailing undo operations that are still redoable.
     */
    private val undoneOperations = ArrayList<UndoOperation>()

    /**
     * Moves shapes by dx and dy. When drawBridge.strokes.enabled, only shapes reporting isDrawable
     * are moved; otherwise every DrawOperation shape is moved. With refresh set, flush clears the
     * canvases and redraws on the executor.
     */
    fun offsetShapes(dx: Int, dy: Int, refresh: Boolean) {
        if (drawBridge.strokes.enabled) {
            synchronized(operations) {
                for (operation in operations) {
                    if (operation is DrawOperation<*>) {
                        val shape = operation.shape
                        if (shape.isDrawable) {
                            operation.shape.translate(dx, dy)
                        }
                    }
                }
            }
        } else {
            synchronized(operations) {
                for (operation in operations) {
                    if (operation is DrawOperation<*>) {
                        operation.shape.translate(dx, dy)
                    }
                }
            }
        }
        if (refresh) {
            flush()
        }
    }

    /**
     * Clamps the touch point into the board size and turns each MotionEvent phase into down, move
     * or up handling, replaying batched history points first so no sample of a fast gesture is
     * lost.
     */
    fun handleTouchEvent(motionEvent: MotionEvent) {
        val width = drawBridge.strokes.width
        val height = drawBridge.strokes.height
        //处理超出边界情况
        var eventX = motionEvent.x
        // For a width of 1080, an x of -3 becomes 0 and an x of 1100 becomes 1080, so the points
        // sent never leave the board.
        eventX = if (eventX < 0) 0f else if ((eventX > width)) width.toFloat() else eventX
        var eventY = motionEvent.y
        eventY = if (eventY < 0) 0f else if ((eventY > height)) height.toFloat() else eventY
        // Timestamps come from LogFacade rather than the event clock, so historical samples are
        // shifted by their age relative to the event time.
        val currentTime = nowMillis()
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                handleActionDown(eventX, eventY, currentTime, motionEvent.pressure)
            }
            MotionEvent.ACTION_MOVE -> {
                val historySize = motionEvent.historySize
                val eventTime = motionEvent.eventTime
                LogFacade.monitorProperty("doodle_doodleHandler","onTouchEvent: MOVE - " +
                        "currentTime ${nowMillis()}" +
                        "historySize $historySize" +
                        " eventX ${motionEvent.x}" +
                        " eventY ${motionEvent.y}"+
                        " time ${motionEvent.eventTime}"
                )
                for (i in 0 until historySize) {
                    val hisX = motionEvent.getHistoricalX(i)
                    val hisY = motionEvent.getHistoricalY(i)
                    val time = motionEvent.getHistoricalEventTime(i)
                    // Example: currentTime 5000, eventTime 1000 and a history time of 984 give
                    // 5000 - 16 = 4984, keeping the 16 ms spacing on the current clock.
                    handleActionMove(hisX, hisY, currentTime - (eventTime - time), motionEvent.getHistoricalPressure(i))
                    LogFacade.monitorProperty("doodle_doodleHandler","onTouchEvent: MOVE -" +
                            " hisX $hisX" +
                            " hisY $hisY" +
                            " time $time"
                    )
                }
                handleActionMove(eventX, eventY, currentTime, motionEvent.pressure)
            }
            // A cancel ends the gesture like an up, but handleActionUp marks the sent stroke as
            // not finished.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val historySize = motionEvent.historySize
                val eventTime = motionEvent.eventTime
                for (i in 0 until historySize) {
                    val hisX = motionEvent.getHistoricalX(i)
                    val hisY = motionEvent.getHistoricalY(i)
                    val time = motionEvent.getHistoricalEventTime(i)
                    // History points of the final event are replayed as moves before the up, so
                    // the stroke ends at the last real sample.
                    handleActionMove(
                        hisX,
                        hisY,
                        currentTime - (eventTime - time),
                        motionEvent.getHistoricalPressure(i)
                    )
                    LogFacade.monitorProperty("doodle_doodleHandler","onTouchEvent: CANCEL -" +
                            " hisX $hisX" +
                            " hisY $hisY" +
                            " time $time"
                    )
                }
                handleActionUp(
                    eventX,
                    eventY,
                    currentTime,
                    motionEvent.pressure,
                    motionEvent.action == MotionEvent.ACTION_CANCEL
                )
            }
            else -> {
            }
        }
    }

    /**
     * Deep-copies the operations whose operator appears in copyRange with a version at least equal
     * to the operation's own. Example: with {"a": 10}, an operation from "a" with version 7 is
     * copied, one with version 12 is not, and operations from owners missing from the map are
     * skipped. Operations whose clone throws CloneNotSupportedException are left out silently.
     */
    fun cloneOperations(copyRange: Map<String?, Int?>): List<BaseOperation> {
        val result: MutableList<BaseOperation> = ArrayList()
        synchronized(operations) { for (op in operations) {
            val version = copyRange[op.operator]
            if (version != null && version >= op.version) {
                try {
                    result.add(op.clone() as BaseOperation)
                } catch (ignore: CloneNotSupportedException) {}
            }
        } }
        return result
    }

    /**
     * Redraws only when something marked the handler dirty, unless force is set.
     */
    fun requestRedraw(force: Boolean) {
        redrawIfDirty(force)
    }

    /**
     * Merges ready-made operations: each is indexed by shape info and its timestamp recorded in
     * operatedIds so later actions with the same time are ignored, then the list is re-sorted
     * under its lock. A null or empty list changes nothing.
     */
    fun addOperations(operations: List<BaseOperation>?) {
        if (null != operations && operations.isNotEmpty()) {
            this.operations.addAll(operations)
            for (op in operations) {
                operationByShape[op.shapeBriefInfo] = op
                operatedIds.add(op.timestamp)
            }
            synchronized(this.operations) { this.operations.sort() }
            if (drawBridge.strokes.enabled) {
                drawCurrentPage()
            }
            setDirty()
        }
    }

    /**
     * The mock flag is passed on as queueDraw's isHistory argument, and clear is always false
     * here.
     */
    fun receiveActions(actionList: List<BaseAction>, mock: Boolean) {
        queueDraw(actionList, mock, false)
    }

    /**
     * Entry point for incoming actions. Live batches go through receiveActions, or are split by
     * index in sync mode; history batches and clear requests go to queueDraw in history mode. An
     * empty list is ignored unless clear is set, in which case the page is wiped.
     */
    fun onReceived(actionList: List<BaseAction>, syncMode: Boolean, isHistory: Boolean, clear: Boolean=false) {
        if (actionList.isEmpty() && !clear) {
            return
        }
        if (!isHistory && !clear) {
            // 所有 action 都带有 index 时才按 index 拆分
            var allIndexed = true
            for (action in actionList) {
                if (action.index == 0L) {
                    allIndexed = false
                    break
                }
            }
            // Actions with an index below drawCutoff are drawn directly; the rest go to
            // drawBridge.setStrokes through sendActions. Example: with drawCutoff at -1, an action
            // with index 5 goes to the send list.
            if (syncMode && allIndexed) {
                val mock = ArrayList<BaseAction>()
                val send = ArrayList<BaseAction>()
                for (action in actionList) {
                    if (action.index < drawCutoff) {
                        mock.add(action)
                    } else {
                        send.add(action)
                    }
                }
                LogFacade.monitorProperty("doodle_doodleHandler","onReceived: actionSize = ${actionList.size} justDraw ${mock.size} delay drawSize ${send.size}")
                receiveActions(mock, false)
                sendActions(send)
                return
            }
            receiveActions(actionList, false)
            return
        }
        queueDraw(actionList, true, clear)
    }

    /**
     * Queues the actions and posts one executor task per call. A task drains everything pending at
     * that moment, so an earlier task may take the actions of later calls and a later task may
     * find the list empty. The drained batch is processed with the isHistory value of the task
     * that drains it.
     */
    private fun queueDraw(actionList: List<BaseAction>, isHistory: Boolean, clear: Boolean) {
        if (actionList.isEmpty()) {
            // Clearing with nothing to add wipes the operation state and the canvases at once.
            if (clear) {
                clearOperations()
                clearCanvases()
            }
            return
        }
        // With actions, the old state is dropped and the handler marked dirty; the new actions
        // then rebuild the page.
        if (clear) {
            clearOperations()
            setDirty()
        }
        synchronized(pendingLock) { pendingActions.addAll(actionList) }
        DoodleExecutor.getInst().executor.execute {
            val action = ArrayList<BaseAction>()
            synchronized(pendingLock) {
                if (pendingActions.size > 0) {
                    action.addAll(pendingActions)
                    pendingActions.clear()
                }
            }
            onReceivedImpl(action, isHistory)
        }
    }

    /**
     * Runs on the executor. Batches that are history or contain any non-drawable action are
     * rebuilt in order and followed by a full page redraw; all-drawable live batches are drawn
     * incrementally and only mark the handler dirty.
     */
    private fun onReceivedImpl(actionList: List<BaseAction>, isHistory: Boolean) {
        if (actionList.isEmpty()) {
            return
        }
        val first = actionList[0]
        val serial = first.serial
        val operator = first.owner
        // Only the first action's owner and serial are checked, so the whole batch is judged by
        // its first action.
        val currentLatest = latestTimeByOperator[operator] ?: 0L
        if (serial > currentLatest) {
            latestTimeByOperator[operator] = serial
        } else if (serial < currentLatest) {
            outOfOrderCount++
        }
        //是否全部可绘
        var isAllDrawable = true
        for (action in actionList) {
            if (!action.isDrawable) {
                isAllDrawable = false
                break
            }
        }
        val bufferedActions = LinkedList<BaseAction>()
        if (!isAllDrawable || isHistory) {
            LogFacade.monitorProperty("doodle_doodleHandler","onReceivedImpl: reDraw action size ${actionList.size}")
            // Drawable actions are buffered and flushed before each non-drawable one, so control
            // operations such as undo or clear are built after the strokes that precede them in
            // the list.
            for (action in actionList) {
                if (action.isDrawable) {
                    bufferedActions.add(action)
                } else {
                    dispatchAndClear(bufferedActions, false, isHistory)
                    createOperation(action)
                }
            }
            if (bufferedActions.isNotEmpty()) {
                bufferedActions.also {
                    dispatchAndClear(it, false, isHistory) }
            }
            //更新UI
            if (doodleId == drawBridge.sessionId) {
                // Full refreshes are kept at least 200 ms apart: if the last one was 120 ms ago,
                // this executor thread sleeps 80 ms first. The first refresh only records the
                // time.
                lastRefreshTime =
                    if (lastRefreshTime == -1L) SystemClock.elapsedRealtime()
                    else if ((SystemClock.elapsedRealtime() - lastRefreshTime < 200)) {
                        try {
                            //防止绘制频繁触发绘制
                            val sleep = 200 - (SystemClock.elapsedRealtime() - lastRefreshTime)
                            LogFacade.monitorProperty("doodle_doodleHandler","onReceivedImpl: refresh too frequent wait $sleep")
                            SystemClock.sleep(sleep);
                        } catch (ignore: Exception){}
                        LogFacade.monitorProperty("doodle_doodleHandler","onReceivedImpl: full refresh interval ${SystemClock.elapsedRealtime() - lastRefreshTime}")
                        SystemClock.elapsedRealtime()
                    } else {
                        LogFacade.monitorProperty("doodle_doodleHandler","onReceivedImpl: full refresh interval ${SystemClock.elapsedRealtime() - lastRefreshTime}")
                        SystemClock.elapsedRealtime()
                    }
                drawCurrentPage()
            }
        } else {
            // needDispatch is true here, so new strokes and shapes are drawn onto the live
            // canvases as they are added.
            for (action in actionList) {
                if (action.isDrawable) {
                    bufferedActions.add(action)
                }
            }
            if (bufferedActions.size > 0) {
                dispatchAndClear(bufferedActions, true, isHistory)
                setDirty()
            }
        }
    }

    /**
     * Builds the non-drawable operations: visibility becomes EraseOperation, clear becomes
     * CleanOperation, undo, redo and scale carry the shape lists from their actions. Invalid
     * actions and times already in operatedIds are dropped. Any other type returns without an
     * operation, but its time has already been recorded.
     */
    private fun createOperation(action: BaseAction) {
        if (!action.isValid ) {
            return
        }
        if (operatedIds.contains(action.time)) {
            return
        }
        operatedIds.add(action.time)
        val operation: TypedOperation = when (action.type) {
            ActionType.ActionType_Visibility -> {
                val displayAction = action as VisibilityAction
                EraseOperation(
                    action.time,
                    action.owner,
                    displayAction,
                    displayAction.serial
                )
            }
            ActionType.ActionType_Clear -> CleanOperation(action.time, action.owner, action.serial)
            ActionType.ActionType_Undo -> UndoOperation(
                action.time,
                action.owner,
                action.serial,
                (action as UndoAction).shapes
            )
            ActionType.ActionType_Redo -> RedoOperation(
                action.time,
                action.owner,
                action.serial,
                (action as RedoAction).shapes
            )
            ActionType.ActionType_Scale -> {
                ScaleOperation(
                    action.time,
                    action.owner,
                    action.serial,
                    (action as ScaleAction).targets
                )
            }
            else -> return
        }
        // The action's index is stored as version, which cloneOperations later compares against
        // copyRange.
        operation.version = action.index
        operations.add(operation)
        operationByShape[operation.shapeBriefInfo] = operation
    }

    /**
     * With strokes enabled, the views are asked to redraw from their own buffers; otherwise the
     * split operation lists are handed to the views. The dirty flag is cleared in both cases.
     */
    private fun redrawIfDirty(force: Boolean) {
        if (dirty || force) {
            synchronized(operations) {
                if (drawBridge.strokes.enabled) {
                    this.drawBridge.boardView.postRedraw()
                    drawBridge.getToolbarView()?.postRedraw()
                } else {
                    drawOperations(operations)
                }
                dirty = false
            }
        }
    }

    /**
     * Blocks while the view reports selfDrawing, waiting on its drawLock in 2 ms steps; wait
     * releases the monitor, so the drawing side can take the lock and finish.
     */
    private fun waitForDraw(view: DoodleView?) {
        if (view != null && view.selfDrawing) {
            synchronized(view.drawLock) {
                while (view.selfDrawing) {
                    try {
                        (view.drawLock as java.lang.Object).wait(2)
                    } catch (e: InterruptedException) {
                    }
                }
            }
        }
    }

    /**
     * Adds a picture as a DrawOperation over an ImageShape, once per action time. On a live
     * dispatch for the current page, control flags are recomputed under the list lock and the
     * image is drawn onto the toolbar view's draw canvas. Any exception is logged with the action
     * type instead of propagating.
     */
    private fun addPictureAction(imageAction: PictureAction?, needDispatch: Boolean) {
        if (imageAction == null || !imageAction.isValid) {
            return
        }
        try {
            if (operatedIds.contains(imageAction.time)) {
                return
            }
            operatedIds.add(imageAction.time)
            val shape = createShape(imageAction, false)
            if (shape !is ImageShape) {
                return
            }
            val imageShape = shape
            val operation = DrawOperation<Shape2>(imageAction.time, imageAction.owner, imageShape, imageAction.serial)
            imageShape.setOperation(operation)
            operations.add(operation)
            operationByShape[operation.shapeBriefInfo] = operation
            if (drawBridge.sessionId == doodleId && needDispatch) {
                synchronized(operations) { handleCtrlOp() }
                val isNull =
                    drawBridge.getToolbarView()?.getDrawCanvas() == null
                LogFacade.monitorProperty("PictureLayerCanvas", "canvas is null: $isNull")
                (operation.shape as ImageShape).draw(drawBridge.getToolbarView()?.getDrawCanvas())
            }
        } catch (tr: Throwable) {
            val parameters = Bundle()
            parameters.putInt("action_type", imageAction.type.value)
            LogFacade.logError("handle_black_board_picture_fail", tr, parameters)
        }
    }

    /**
     * Appends points to an existing stroke operation with the same timestamp and owner, or creates
     * a new one. The loop runs over a copy so it needs no lock on operations. The clear argument
     * receives the isHistory flag from dispatchActions.
     */
    private fun applyLineAction(action: StrokeAction?, needDispatch: Boolean, clear: Boolean) {
        if (action == null) {
            return
        }
        val id = action.time
        val snapshot = CopyOnWriteArrayList<BaseOperation>()
        snapshot.addAll(operations)
        var target: BaseOperation? = null
        for (operation in snapshot) {
            if (operation.timestamp == id && TextUtils.equals(
                    operation.operator,
                    action.owner
                )
            ) {
                target = operation
                break
            }
        }
        if (target != null && target is PathDrawOperation) {
            if (doodleId == drawBridge.sessionId && needDispatch) {
                target.addPath(action, true, clear)
            } else {
                target.addPath(action, false, clear)
            }
            // The lowest index seen for the stroke is kept as its version: a version of 12 and an
            // action index of 9 leave version 9.
            if (action.index < target.version) {
                target.version = action.index
            }
        } else {
            addLineOperation(action, needDispatch, clear)
        }
    }

    /**
     * Same lookup and version rule as applyLineAction, but for eraser traces stored as
     * DrawShapeOperation.
     */
    private fun applyEraserAction(action: EraserTraceAction?, needDispatch: Boolean, clear: Boolean) {
        if (action == null) {
            return
        }
        val id = action.time
        val snapshot = CopyOnWriteArrayList<BaseOperation>()
        snapshot.addAll(operations)
        var target: BaseOperation? = null
        for (operation in snapshot) {
            if (operation.timestamp == id && TextUtils.equals(
                    operation.operator,
                    action.owner
                )
            ) {
                target = operation
                break
            }
        }
        if (target is DrawShapeOperation) {
            if (doodleId == drawBridge.sessionId && needDispatch) {
                target.applyAction(action, true, clear)
            } else {
                target.applyAction(action, false, clear)
            }
            if (action.index < target.version) {
                target.version = action.index
            }
        } else {
            addEraserOperation(action, needDispatch, clear)
        }
    }

    /**
     * A new id is taken at the start of each local stroke; currentStrokeTime reuses it for the
     * following moves and the up, creating one only if no stroke has started.
     */
    private fun updateStrokeTime(): Long {
        strokeTime = nowMillis()
        return strokeTime
    }

    private fun currentStrokeTime(): Long {
        if (strokeTime < 0) {
            updateStrokeTime()
        }
        return strokeTime
    }

    /**
     * Eraser gestures keep their own id the same way, renewed in sendDown.
     */
    private fun updateEraserTime(): Long {
        eraserTime = nowMillis()
        return eraserTime
    }

    private fun currentEraserTime(): Long {
        if (eraserTime < 0) {
            updateEraserTime()
        }
        return eraserTime
    }

    private fun nowMillis(): Long {
        return LogFacade.getTimestamp()
    }

    /**
     * Only called from clearOperations.
     */
    private fun resetDrawCutoff() {
        drawCutoff = -1
    }

    /**
     * Only records that a flush is wanted; the lock is shared by every handler because it lives in
     * the companion object.
     */
    fun requestFlush() {
        synchronized(lock) {
            pendingFlush = true
        }
    }

    /**
     * Besides setting the flag, tells drawBridge that drawing is enabled.
     */
    private fun setDirty() {
        dirty = true
        drawBridge.setDrawingEnabled()
        LogFacade.monitorProperty("doodle_doodleHandler","setDirty")
    }

    /**
     * Wipes the list, the shape index and the dedupe set together under the list lock, so a
     * replayed history can rebuild the same times afterwards.
     */
    fun clearOperations() {
        synchronized(operations) {
            operations.clear()
            operationByShape.clear()
            operatedIds.clear()
            resetDrawCutoff()
        }
    }

    /**
     * Posts a clear and a full redraw of the current page to the executor, resetting the pending
     * flag under the same shared lock that requestFlush uses.
     */
    fun flush() {
        synchronized(lock) {
            pendingFlush = false
            val handler = DoodleExecutor.getInst().executor
            handler.execute {
                clearCanvases()
                drawCurrentPage()
            }
        }
    }

    /**
     * Only the page whose id matches drawBridge.sessionId touches the canvases. Drawing color 0
     * with PorterDuff CLEAR makes both draw canvases fully transparent; without direct canvas
     * access the handler is marked dirty instead.
     */
    private fun clearCanvases() {
        if (doodleId != drawBridge.sessionId) {
            return
        }
        if (drawBridge.strokes.enabled) {
            drawBridge.boardView.getDrawCanvas()?.drawColor(0, PorterDuff.Mode.CLEAR)
            drawBridge.getToolbarView()?.getDrawCanvas()?.drawColor(0, PorterDuff.Mode.CLEAR)
        } else {
            setDirty()
        }
    }

    /**
     * Rebuilds the current page into the back buffers: flags are recomputed, the back canvas
     * cleared, DrawOperations whose shapes report isDrawable are split into pictures and the rest,
     * and each group is drawn into its own view's back canvas before the buffers are swapped.
     * Nothing is drawn when the board has no back canvas.
     */
    private fun drawCurrentPage() {
        if (doodleId != drawBridge.sessionId) {
            return
        }
        handleCtrlOp()
        if (drawBridge.strokes.enabled) {
            val backCanvas = drawBridge.boardView.getBackCanvas()
            if (backCanvas != null) {
                val startTime = SystemClock.uptimeMillis()
                backCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
                synchronized(operations) {
                    val imageOperations: MutableList<BaseOperation> = ArrayList()
                    for (op in operations) {
                        if (op is DrawOperation<*>) {
                            val shape = op.shape
                            if (shape.isDrawable) {
                                imageOperations.add(op)
                            }
                        }
                    }
                    val pair = splitByShape(imageOperations)
                    // This local list shadows the operations field inside the block.
                    val operations = mutableListOf<DrawOperation<*>>()
                    pair.second.forEach {
                        if (it is DrawOperation<*>) operations.add(it)
                    }
                    drawShapes(backCanvas, operations)
                    // Pictures are drawn only when the toolbar view exists and has a back canvas.
                    drawBridge.getToolbarView()?.getBackCanvas()?.let {
                        val imageOperations = mutableListOf<DrawOperation<*>>()
                        pair.first.forEach {
                            if (it is DrawOperation<*>) imageOperations.add(it)
                        }
                        drawShapes(it, imageOperations)
                    }
                }
                drawBridge.boardView.swapBuffers()
                drawBridge.getToolbarView()?.swapBuffers()
                LogFacade.monitorProperty("doodle_doodleHandler","drawCurrentPage: reDraw cost ${SystemClock.uptimeMillis() - startTime}")
            }
        } else {
            // Without direct canvas access the views draw from the lists handed over in
            // redrawIfDirty.
            setDirty()
        }
    }

    /**
     * Recomputes the state of every operation from scratch: waits for both views to finish
     * drawing, marks all three holders as handling control operations, sorts and resets the
     * operations, then walks them from last to first applying clean, undo, redo, erase and scale,
     * and finally updates undo and redo availability on drawBridge. Callers in this class hold the
     * operations lock around the calls that iterate.
     */
    private fun handleCtrlOp() {
        waitForDraw(this.drawBridge.boardView)
        waitForDraw(this.drawBridge.getToolbarView())
        this.drawBridge.boardView.handlingCtrlOp = true
        this.drawBridge.getToolbarView()?.handlingCtrlOp = true
        this.handlingCtrlOp = true
        operations.sort()
        val start = SystemClock.elapsedRealtime()
        var lastCleanTime: Long = -1

        // Flags from the previous pass are reset first, because every pass below only ever sets
        // isDrawable, isPending, drawMode and links, and never clears them.
        operations.forEach {
                it.reset()
        }
        // Walking from the end means a later undo or redo marks its targets before the walk
        // reaches them, so a redone undo is already pending when its own turn comes and is
        // skipped.
        for (i in operations.indices.reversed()) {
            val operation = operations[i]
            val type = operation.type
            // lastCleanTime becomes the largest timestamp of a clean not already flagged
            // isDrawable. Example: with a clean at 500, an operation at 300 is flagged, one at 700
            // is not.
            if (type == OperationType.CLEAN && !operation.isDrawable &&
                operation.timestamp > lastCleanTime) {
                lastCleanTime = operation.timestamp
            }
            if (operation.timestamp < lastCleanTime) {
                // When pressure is disabled, a stroke before the clean is flagged only once its
                // shape is finished; every other operation before the clean is flagged at once.
                if (!DoodleConfig.get().isPressureEnabled && operation is PathDrawOperation) {
                    val pathShape = operation.shape
                    if (pathShape != null && pathShape.isFinished()) {
                        operation.isDrawable = true
                    }
                } else {
                    operation.isDrawable = true
                }
            }
            if (type == OperationType.UNDO) {
                val undoOperation = operation as UndoOperation
                if (!undoOperation.isDrawable && !undoOperation.isPending) {
                    //将undo操作的shape设置为invalid，下次在遍历的时候会跳过
                    for (shapeInfo in undoOperation.shapes) {
                        operationByShape[shapeInfo]?.isPending = true
                    }
                }
            } else if (type == OperationType.REDO) {
                val redoOperation = operation as RedoOperation
                val shapes = redoOperation.shapes ?: continue
                for (shapeInfo in shapes) {
                    //将重复redo的shape设置为invalid，下次在遍历的时候会跳过
                    val target = operationByShape[shapeInfo]
                    if (target != null && target.type === OperationType.UNDO)
                        target.isPending = true
                }
            } else if (type == OperationType.ERASE && !operation.isDrawable) {
                val erase = operation as EraseOperation
                val displayAction = erase.area
                if (displayAction != null) {
                    for (shapeInfo in displayAction.shapes) {
                        val shapeOperation = operationByShape[shapeInfo]
                        if (shapeOperation != null && shapeOperation is DrawOperation<*>) {
                            shapeOperation.drawMode = displayAction.visibility
                        }
                    }
                }
            } else if (type == OperationType.SCALE && !operation.isDrawable) {
                val scale = operation as ScaleOperation
                val transforms = scale.transforms
                if (transforms != null) {
                    for (transform in transforms) {
                        val targetOperation = operationByShape[transform.shape]
                        if (targetOperation != null && targetOperation is DrawOperation<*>) {
                            val drawOperation = targetOperation
                            val shape = drawOperation.shape
                            if (!shape.hasParent()) {
                                val action = transform.action
                                val childShape = createShape(action, true)
                                if (childShape != null) {
                                    childShape.setOperation(drawOperation)
                                    drawOperation.shape.linkTo(childShape)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Undo becomes available when any unflagged operation is neither undo nor redo and is not
        // a DrawOperation with drawMode 3.
        var canAddAction = false
        for (operation in operations) {
            if (operation.isDrawable) {
                continue
            }
            val type = operation.type
            if (type != OperationType.REDO && type != OperationType.UNDO &&
                    (operation !is DrawOperation<*> || operation.drawMode != 3)) {
                canAddAction = true
                break
            }
        }
        drawBridge.onActionChanged(
            ActionType.ActionType_Undo, canAddAction
        )
        undoneOperations.clear()
        // Walks back from the last operation through the trailing run of undo and redo operations
        // and stops at the first other type. Example: [draw, undo, redo, undo] collects both undos
        // if they are unflagged, so redo becomes available.
        for (i in operations.indices) {
            val operation = operations[operations.size - 1 - i]
            if (operation.type == OperationType.UNDO) {
                val undoOperation = operation as UndoOperation
                if (!undoOperation.isDrawable) {
                    undoneOperations.add(undoOperation)
                }
            } else if (operation.type !== OperationType.REDO) {
                break
            }
        }
        drawBridge.onActionChanged(
            ActionType.ActionType_Redo, undoneOperations.size > 0
        )
        this.handlingCtrlOp = false
        this.drawBridge.boardView.handlingCtrlOp = false
        this.drawBridge.getToolbarView()?.handlingCtrlOp = false
        LogFacade.monitorProperty("doodle_doodleHandler","handleCtrlOp: cost ${SystemClock.elapsedRealtime()-start}")
    }

    /**
     * The color string is prefixed with "#" before parsing, so "FF0000" becomes "#FF0000"; any
     * parse failure falls back to the fixed color.
     */
    private fun parseColor(color: String): Int {
        return try {
            Color.parseColor("#$color")
        } catch (e: Throwable) {
            Color.parseColor("#FD3042")
        }
    }

    /**
     * Empty lists are not forwarded.
     */
    private fun sendActions(actions: List<BaseAction>) {
        if (actions.isEmpty()) {
            return
        }
        drawBridge.setStrokes(actions)
    }

    /**
     * Pictures go to the toolbar view and everything else to the board view.
     */
    private fun drawOperations(operations: List<BaseOperation>) {
        val pair = splitByShape(operations)
        drawBridge.boardView.setOperations(pair.second)
        drawBridge.getToolbarView()?.setOperations(pair.first)
    }

    // first: 图片操作，second: 其余操作
    private fun splitByShape(operations: List<BaseOperation>): Pair<List<BaseOperation>, List<BaseOperation>> {
        // The input is copied first, and the second list is that copy minus the pictures, so the
        // caller's list is not changed.
        val except = ArrayList(operations)
        val imageOperations: MutableList<BaseOperation> = ArrayList()
        for (op in except) {
            if (op is DrawOperation<*> && op.shape is ImageShape) {
                imageOperations.add(op)
            }
        }
        return Pair(imageOperations, except - imageOperations)
    }

    /**
     * Builds the shape for a drawable action, or returns null for null, non-drawable or
     * unsupported actions. memoryOnly matters only for strokes: the stroke's points are loaded
     * into the PenShape right away, as handleCtrlOp needs for scale targets; otherwise points
     * arrive later through addPath. The action's extra data is copied onto every shape built.
     */
    private fun createShape(baseAction: BaseAction?, memoryOnly: Boolean): Shape2? {
        if (baseAction == null || !baseAction.isDrawable) {
            return null
        }
        val shape = when (baseAction.type) {
            ActionType.ActionType_Stroke -> {
                val stroke = baseAction as StrokeAction
                val zOrder = stroke.zOrder
                val time = stroke.time
                val color = stroke.color
                val colorInt: Int = parseColor(color)
                // The brush width is given in dp and converted to pixels with the app context.
                val width = DisplayUtils.dpToPx(context, stroke.brushWidth)
                val owner = stroke.owner
                val shape: Shape2 =
                    PenShape(zOrder, time, 0f, 0f, colorInt, width, owner, drawBridge as DoodleViewState)


                if (memoryOnly) {
                    (shape as PenShape).addLine(
                        DoodleStroke(
                            stroke.owner,
                            stroke.group,
                            stroke.points,
                            stroke.startPoint,
                            drawBridge as DoodleViewState,
                            stroke.owner,
                            DisplayUtils.dpToPx(
                                context,
                                stroke.brushWidth
                            )
                        ), false, true
                    )
                }
                shape

            }
            ActionType.ActionType_Eraser_Trace -> {
                val eraserAction = baseAction as EraserTraceAction
                // The eraser shape is created at the origin with fixed values; its trace is
                // applied later through DrawShapeOperation.applyAction.
                EraserShape(
                    eraserAction.zOrder,
                    eraserAction.time,
                    0f,
                    0f,
                    eraserAction.owner,
                    0,
                    1f,
                    drawBridge as DoodleViewState
                )
            }
            ActionType.ActionType_Triangle -> TriangleShape(baseAction as TriangleAction, drawBridge as DoodleViewState)
            ActionType.ActionType_Circle -> CircleShape(baseAction as CircleAction, drawBridge as DoodleViewState)
            ActionType.ActionType_Rectangle -> PolygonShape(baseAction as RectangleAction, drawBridge as DoodleViewState)
            ActionType.ActionType_Ellipse -> OvalShape(baseAction as EllipseAction, drawBridge as DoodleViewState)
            ActionType.ActionType_Dash_Line -> DashedLineShape(baseAction as DashLineAction, drawBridge as DoodleViewState)
            ActionType.ActionType_Segment -> StrokeShape(baseAction as SegmentAction, drawBridge as DoodleViewState)
            ActionType.ActionType_Arrow -> LinePairShape(baseAction as ArrowAction, drawBridge as DoodleViewState)
            ActionType.ActionType_Picture -> ImageShape(baseAction as PictureAction, drawBridge)
            ActionType.ActionType_Text -> TextShape(baseAction as TextAction, drawBridge as DoodleViewState)
            else -> null
        }
        shape?.setExtra(baseAction.extra)
        return shape
    }

    /**
     * Clears the buffer after dispatching so onReceivedImpl can keep reusing it between control
     * operations.
     */
    private fun dispatchAndClear(
        actions: MutableList<BaseAction>,
        needDispatch: Boolean,
        isHistory: Boolean
    ) {
        if (actions.isEmpty()) {
            return
        }
        dispatchActions(actions, needDispatch, isHistory)
        actions.clear()
    }

    /**
     * Ends the eraser gesture under the current eraser id; sendDown passes 1, sendMoveAsync 0 and
     * sendUp 2 as the first argument.
     */
    private fun sendUp(x: Float, y: Float, timestamp: Long) {
        val action = EraserSendAction(2, currentEraserTime(), doodleId, attachId, timestamp, x, y)
        drawBridge.getController().enqueueSendAction(action)
    }

    /**
     * Starts a new eraser id and resets the hit-test start point to the press position.
     */
    private fun sendDown(x: Float, y: Float, timestamp: Long) {
        lastX = x
        lastY = y
        val action = EraserSendAction(1, updateEraserTime(), doodleId, attachId, timestamp, x, y)
        drawBridge.getController().enqueueSendAction(action)
    }

    /**
     * Hit-testing runs on the executor: each drawable shape crossed by the segment from lastX,
     * lastY to the new point gets drawMode 1 locally and a SendHideAction naming its operator and
     * timestamp. The eraser move itself is enqueued straight away on the calling thread, so it can
     * be queued before the hide actions of the same move.
     */
    private fun sendMoveAsync(eventX: Float, eventY: Float, eventTime: Long) {
        DoodleExecutor.getInst().executor.execute {
            synchronized(operations) {
                for (operation in operations) {
                    if (operation is DrawOperation<*>) {
                        val shape = operation.shape
                        if (!shape.isDrawable) {
                            continue
                        }
                        if (operation.shape.intersects(lastX, lastY, eventX, eventY)) {
                            val action = SendHideAction(
                                updateStrokeTime(),
                                doodleId,
                                attachId,
                                eventTime,
                                operation.operator,
                                operation.timestamp
                            )
                            operation.drawMode = 1
                            drawBridge.getController().enqueueSendAction(action)
                        }
                    }
                }
            }
            // The segment start advances only after the scan, on the executor thread.
            lastX = eventX
            lastY = eventY
        }
        val action = EraserSendAction(0, currentEraserTime(), doodleId, attachId, eventTime, eventX, eventY)
        drawBridge.getController().enqueueSendAction(action)
    }

    /**
     * Eraser moves are scaled into a 0 to 10000 range of the board size, so with width 1080 an x
     * of 540 becomes 5000. Stroke moves keep pixel coordinates, skip points the sampler reports as
     * not moved far enough, and are sent only when the page's record is in stroke mode.
     */
    private fun handleActionMove(eventX: Float, eventY: Float, timestamp: Long, pressure: Float) {
        val width = drawBridge.strokes.width
        val height = drawBridge.strokes.height
        if (drawBridge.strokes.erasing) {
            sendMoveAsync(
                eventX * 10000 / width,
                eventY * 10000 / height,
                timestamp
            )
            return
        }
        if (!pointFilter.updateIfMoved(eventX, eventY)) {
            LogFacade.monitorProperty("doodle_doodleHandler","handleActionMove: remove point x = $eventX y = $eventY")
            return
        }
        pointFilter.setLastPoint(eventX, eventY)
        if (drawBridge.strokes.getRecord(doodleId).actionType == ActionType.ActionType_Stroke) {
            val action = SendMoveAction(
                currentStrokeTime(), nowMillis().toString(),
                doodleId, attachId, timestamp, eventX, eventY, pressure
            )
            drawBridge.getController().enqueueSendAction(action)
        }
    }

    /**
     * A press resets the sampler to this point and opens a new stroke id before sending the down
     * action.
     */
    private fun handleActionDown(eventX: Float, eventY: Float, timestamp: Long, pressure: Float) {
        val width = drawBridge.strokes.width
        val height = drawBridge.strokes.height
        if (drawBridge.strokes.erasing) {
            sendDown(eventX * 10000 / width, eventY * 10000 / height, timestamp)
            return
        }
        pointFilter.setLastPoint(eventX, eventY)
        if (drawBridge.strokes.getRecord(doodleId).actionType == ActionType.ActionType_Stroke) {
            val action = SendDownAction(updateStrokeTime(), nowMillis().toString(),
                doodleId, attachId, timestamp, eventX, eventY, pressure)
            drawBridge.getController().enqueueSendAction(action)
        }
    }

    /**
     * The up reuses the current stroke id and is marked finished only when the gesture was not
     * cancelled.
     */
    private fun handleActionUp(eventX: Float, eventY: Float, timestamp: Long, pressure: Float, cancel: Boolean) {
        val width = drawBridge.strokes.width
        val height = drawBridge.strokes.height
        if (drawBridge.strokes.erasing) {
            sendUp(eventX * 10000 / width, eventY * 10000 / height, timestamp)
            return
        }
        if (drawBridge.strokes.getRecord(doodleId).actionType == ActionType.ActionType_Stroke) {
            val action = SendUpAction(currentStrokeTime(), nowMillis().toString(),
                doodleId, attachId, timestamp, eventX, eventY, pressure).also {
                it.isFinished = !cancel
            }
            drawBridge.getController().enqueueSendAction(action)
        }
    }

    @Synchronized
    private fun dispatchActions(actions: List<BaseAction>, needDispatch: Boolean, isHistory: Boolean) {
        for (op in actions) {
            when (op.type) {
                ActionType.ActionType_Stroke -> applyLineAction(op as StrokeAction, needDispatch, isHistory)
                ActionType.ActionType_Triangle -> applyMagicBrush(op as TriangleAction, needDispatch)
                ActionType.ActionType_Circle -> applyMagicBrush(op as CircleAction, needDispatch)
                ActionType.ActionType_Text -> applyMagicBrush(op as TextAction, needDispatch)
                ActionType.ActionType_Rectangle -> applyMagicBrush(op as RectangleAction, needDispatch)
                ActionType.ActionType_Ellipse -> applyMagicBrush(op as EllipseAction, needDispatch)
                ActionType.ActionType_Eraser_Trace -> applyEraserAction(op as EraserTraceAction, needDispatch, isHistory)
                ActionType.ActionType_Dash_Line -> applyMagicBrush(op as DashLineAction, needDispatch)
                ActionType.ActionType_Segment -> applyMagicBrush(op as SegmentAction, needDispatch)
                ActionType.ActionType_Arrow -> applyMagicBrush(op as ArrowAction, needDispatch)
                ActionType.ActionType_Picture -> addPictureAction(op as? PictureAction, needDispatch)
                else -> {}
            }
        }
    }

    /**
     * Creates the eraser operation with the action index as version and registers it before
     * applying the trace. On a live dispatch for the current page the flags are recomputed first,
     * so the trace is applied against current state.
     */
    private fun addEraserOperation(action: EraserTraceAction?, needDispatch: Boolean, clear: Boolean) {
        if (action == null) {
            return
        }
        val shape = createShape(action, false) as EraserShape?
        if (shape != null) {
            val eraserOperation = DrawShapeOperation(action.time, action.owner, shape, drawBridge as DoodleViewState, action.serial)
            shape.setOperation(eraserOperation)
            eraserOperation.version = action.index
            operations.add(eraserOperation)
            operationByShape[eraserOperation.shapeBriefInfo] = eraserOperation
            if (doodleId == drawBridge.sessionId && needDispatch) {
                synchronized(operations) {
                    handleCtrlOp()
                }
                eraserOperation.applyAction(action, true, clear)
            } else {
                eraserOperation.applyAction(action, false, clear)
            }
        }
    }

    /**
     * Stroke counterpart of addEraserOperation, building a PathDrawOperation around a new
     * PenShape.
     */
    private fun addLineOperation(action: StrokeAction?, needDispatch: Boolean, clear: Boolean) {
        if (action == null) {
            return
        }
        val shape = createShape(action, false) as PenShape?
        if (shape != null) {
            val lineOperation = PathDrawOperation(action.time, action.owner, shape, drawBridge as DoodleViewState, action.serial)
            shape.setOperation(lineOperation)
            lineOperation.version = action.index
            operations.add(lineOperation)
            operationByShape[lineOperation.shapeBriefInfo] = lineOperation
            if (doodleId == drawBridge.sessionId && needDispatch) {
                synchronized(operations) {
                    handleCtrlOp()
                }
                lineOperation.addPath(action, true, clear)
            } else {
                lineOperation.addPath(action, false, clear)
            }
        }
    }

    /**
     * Handles single-action shapes such as triangles, text and arrows: each time is added once as
     * a DrawOperation, and on a live dispatch for the current page the shape is drawn straight
     * onto the board's draw canvas after the flags are recomputed. Any exception is logged with
     * the action type.
     */
    private fun applyMagicBrush(action: BaseAction?, needDispatch: Boolean) {
        if (action == null || !action.isValid) {
            return
        }
        try {
            if (operatedIds.contains(action.time)) {
                return
            }
            operatedIds.add(action.time)
            val shape = createShape(action, false) ?: return
            val operation = DrawOperation(action.time, action.owner, shape, action.serial)
            shape.setOperation(operation)
            operations.add(operation)
            operationByShape[operation.shapeBriefInfo] = operation
            if (drawBridge.sessionId == doodleId && needDispatch) {
                synchronized(operations) {
                    handleCtrlOp()
                }
                operation.shape.draw(drawBridge.boardView.getDrawCanvas())
            }
        } catch (tr: Throwable) {
            val parameters = Bundle()
            parameters.putInt("action_type", action.type.value)
            LogFacade.logError("handle_magic_brush_fail", tr, parameters)
        }
    }

    /**
     * Shapes are drawn in list order, so later operations paint over earlier ones.
     */
    private fun drawShapes(canvas: Canvas, operations: List<DrawOperation<*>>) {
        val start = SystemClock.elapsedRealtime()
        operations.forEach {
            val shape = it.shape
            shape.draw(canvas)
        }
        LogFacade.monitorProperty("doodle_doodleHandler","drawOperation: cost ${SystemClock.elapsedRealtime() - start} ops size ${operations.size}")
    }

    companion object {
        /**
         * Shared by every DoodleHandler, so flush requests from different pages serialize on the
         * same monitor.
         */
        private val lock = ByteArray(1)
    }
}
