/*
 * Draws a fading marker trail from timestamped points. onPointAdded drops points whose timestamp
 * is already stored, inserts the rest in time order under lock, then restarts a cursor-close timer
 * and starts a frame ticker. Each tick advances elapsed by frameInterval and drops points older
 * than maxPoints, clearing and stopping the ticker once the list is empty. onDraw snapshots the
 * list under lock, draws it with opacity and width rising toward the newest point, then draws the
 * current stroke as a cursor. Both timers deliver on the main thread.
 */
package com.edu.classroom.doodle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.widget.FrameLayout
import com.edu.classroom.doodle.callback.state.DoodleViewState
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.shapes.GradientLinePoint
import com.edu.classroom.doodle.model.shapes.LineDrawer
import edu.drariza.board.Point
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.TimeUnit

internal class DoodleCanvasView(context: Context, private val owner: String, var doodleBridge: DoodleViewState) :
    FrameLayout(context), DoodleListener {

    /** 关闭标记画笔的定时器 */
    private var cursorTimer: Disposable? = null

    /** 刷新轨迹的定时器 */
    private var invalidateTimer: Disposable? = null

    /** 当前画笔模式 */
    private var pointerMode: Int = 0

    /** 当前标记画笔已经绘制的时间 */
    private var elapsed = 0L

    /** 上次标记节点的时间 */
    private var endTimestamp = 0L

    /** 标记超时 */
    private val cursorTimeout: Long
    /**
     * Kept at zero or above by onScaleChanged. A larger scale shortens the cursor-close delay.
     */
    private var scale = 1f

    /** 刷新间隔（毫秒） */
    private var frameInterval = 32L

    /** 当前标记画笔轨迹线 */
    private var currentStroke: GradientLinePoint? = null

    /** 存储标记点 */
    private val lock = byteArrayOf()
    private val strokes: LinkedList<GradientLinePoint> = LinkedList()
    private val lineDrawer by lazy { LineDrawer(doodleBridge) }
    private val cursorPath by lazy { Path() }

    /** 标记画笔轨迹最大时长 */
    private val maxPoints = DoodleConfig.get().duration

    /** 标记画笔最大宽度 */
    private val minSpacing = DoodleConfig.get().maxWidth

    /** 标记画笔状态 */
    private var cursorStatus = CursorStatus.STATUS_CLOSE

    init {
        setBackgroundColor(Color.TRANSPARENT)
        clipChildren = false
        cursorTimeout = 3000
    }

    override fun onReset() {
        // Resets cursor state and the end marker so the next point reopens the cursor. clear()
        // then redraws and stops the frame ticker.
        cursorStatus = CursorStatus.STATUS_CLOSE
        endTimestamp = 0
        synchronized(lock) {
            strokes.clear()
        }
        currentStroke = null
        clear()
    }

    fun clear() {
        synchronized(lock) {
            strokes.clear()
        }
        invalidate()
        // Stopping the ticker lets scheduleFrame start a new one when the next point arrives.
        invalidateTimer?.dispose()
    }
    /** 启动标记画笔关闭的定时器 */
    private fun scheduleCursorClose() {
        // A zero scale, or NaN, skips the timer, so the cursor then never auto-closes.
        if (!(scale > 0)) return

        // For example, 3000 ms at scale 2 gives a 1500 ms delay, and at scale 0.5 a 6000 ms delay.
        val delay = (cursorTimeout / scale).toLong()
        // Any pending close is cancelled, so each new point restarts the countdown.
        cursorTimer?.dispose()
        cursorTimer =
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Scale is checked again because it may have dropped to zero while the timer
                    // was pending.
                    if (scale > 0) {
                        cursorStatus = CursorStatus.STATUS_CLOSE
                        clear()
                    }
                })
    }

    /** 每32毫秒刷新一次 */
    private fun scheduleFrame() {
        val disposable = invalidateTimer
        // A running ticker is reused, so repeated points do not stack timers.
        if (disposable != null && !disposable.isDisposed) return
        invalidateTimer = Observable.interval(frameInterval, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { trimStrokes() })

        // Trims once right away, which also advances elapsed by one frame.
        trimStrokes()
    }

    private fun trimStrokes() {
        // elapsed is set to the newest point's timestamp in onPointAdded and grows by 32 per tick.
        // For example, with the newest point at 1000 and one tick, elapsed is 1032, and points
        // stamped before 1032 minus maxPoints are dropped.
        elapsed += frameInterval
        synchronized(lock) {
            while (strokes.isNotEmpty() && elapsed - strokes.first.timestamp > maxPoints) {
                strokes.removeFirst()
            }
        }

        if (strokes.isEmpty()) {
            clear()
        } else {
            invalidate()
        }
    }

    override fun onScaleChanged(scale: Float) {
        this.scale = scale
        if (scale < 0) {
            this.scale = 0f
        }
    }

    /** @param canvas 传null就不绘制了 */
    private fun drawCursor(canvas: Canvas?) {
        currentStroke?.let {
            // A closed cursor is still drawn while its width is at least 20% of rawWidth. With n
            // points, drawStrokes gives the newest one (n−1)/n of rawWidth: two points give 0.5
            // and draw it, while one point gives 0 and hides it.
            if (canvas != null && (cursorStatus != CursorStatus.STATUS_CLOSE || it.width / it.rawWidth >= 0.2)) {
                lineDrawer.draw(
                    canvas,
                    cursorPath,
                    it,
                    pointerMode,
                    cursorStatus == CursorStatus.STATUS_CLOSE
                )
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Copies the list under the lock so drawing iterates a snapshot that concurrent adds
        // cannot change.
        val localCopy = synchronized(lock) {
            strokes.toList()
        }
        if (localCopy.isNotEmpty()) {
            drawStrokes(canvas, localCopy)
        }
        if (localCopy.isEmpty()) {
            // With no trail, the cursor shows only while open. Otherwise drawCursor applies its
            // own width rule.
            if (cursorStatus != CursorStatus.STATUS_CLOSE) {
                drawCursor(canvas)
            }
            return
        }
        drawCursor(canvas)
    }

    /**
     * 按照时序添加点
     */
    fun addPoint(point: Point) {
        // Expects the caller to hold lock, as onPointAdded does. The index defaults to appending
        // when the point is not older than the last one.
        var index = strokes.size
        if (strokes.size > 0 && strokes.last.timestamp > point.ts) {
            // Inserts before the first stored point with a larger timestamp. For example, with
            // stored timestamps 10, 20 and 30, a new point at 25 goes to index 2, before 30.
            val findIndexItem = strokes.firstOrNull {
                it.timestamp > point.ts
            }
            if (findIndexItem != null) {
                index = strokes.indexOf(findIndexItem)
            }
        }
        strokes.add(
            index,
            GradientLinePoint(
                point.x.toFloat(), point.y.toFloat(), point.ts,
                point.pressure.toFloat(), minSpacing, 1f, 0f, minSpacing
            )
        )
    }

    /**
     * 绘制标记线条
     */
    private fun drawStrokes(canvas: Canvas?, localCopy: List<GradientLinePoint>) {
        val length = localCopy.size
        localCopy.forEachIndexed { index, gradientLinePoint ->
            gradientLinePoint.alpha = index.toFloat() / length
            gradientLinePoint.width = gradientLinePoint.rawWidth * index.toFloat() / length
        }

        if (canvas != null) {
            cursorPath.reset()
            lineDrawer.draw(
                canvas,
                cursorPath,
                localCopy,
                pointerMode
            )
        }
    }

    override fun onPointAdded(mode: Int, point: Point) {
        pointerMode = mode

        synchronized(lock) {
            // A point whose timestamp is already stored is ignored entirely, and no timer is
            // touched.
            val findDup = point.ts?.let { ts ->
                strokes.firstOrNull {
                    it.timestamp == ts
                }
            }
            if (findDup != null) return

            // Position 2 closes the cursor at once, cancels the close timer and records its
            // timestamp. Only later points reopen the cursor, while late arrivals at or before
            // that time leave it closed.
            if (point.position != null && point.position == 2) {
                cursorStatus = CursorStatus.STATUS_CLOSE
                cursorTimer?.dispose()
                endTimestamp = point.ts
            } else if (point.ts > endTimestamp) {
                cursorStatus = CursorStatus.STATUS_OPEN
            }
            addPoint(point)

            // The last list element becomes the cursor, and elapsed restarts from its timestamp,
            // so trimming measures age from the newest point.
            currentStroke = strokes.lastOrNull()
            currentStroke?.let {
                elapsed = it.timestamp
            }
        }

        scheduleCursorClose()
        scheduleFrame()
    }
}
