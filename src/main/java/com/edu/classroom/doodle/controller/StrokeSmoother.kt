/*
 * Buffers decoded stroke points by timestamp and replays them to the renderer at a fixed tick,
 * scaled by a playback speed. onPacket decodes packets on DoodleExecutor's executor and sends each
 * page's StrokeAction2 points into pointQueue in timestamp order, and applyStroke then starts an
 * RxJava interval that calls tick on the computation scheduler. Each tick advances playbackClock,
 * waits until delay worth of points is buffered, drains due points, interpolates when the next
 * point is far ahead, and stops when the queue empties. Queue mutations happen while holding lock,
 * and reset clears all state.
 */
package com.edu.classroom.doodle.controller

import android.graphics.Color
import com.edu.classroom.doodle.callback.state.DoodleTouchController
import com.edu.classroom.doodle.converter.DoodleEventMapper
import com.edu.classroom.doodle.converter.DoodleExecutor
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.model.DoodlePage
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.StrokeAction2
import com.edu.classroom.doodle.view.DoodleListener
import edu.drariza.board.Point
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 按时间戳缓冲笔迹点，并以固定帧间隔平滑回放
 */
class StrokeSmoother(private val drawBridge: DoodleTouchController) {

    /**
     * The running interval timer; scheduleTick does not start another while this one is not
     * disposed.
     */
    private var tickSubscription: Disposable? = null

    /**
     * Replay time in Point.ts units, placed about delay behind the newest queued point and
     * advanced each tick.
     */
    private var playbackClock = 0L
    private var color = 0
    private var lastPoint: Point? = null
    /**
     * False until the queue spans at least delay of timestamps; tick drains nothing before that.
     */
    private var ready = false

    //最近一次笔迹全部重置的时间
    private var lastResetTime = 0L

    //当前最后一次收到一笔的时间
    private var lastDrawTime = 0L

    //当前的回放倍速因子，应用于笔迹绘制的时间确定和保存时间
    private var speedScale: Float = 1f

    /**
     * Pending points ordered by ts as inserted by applyStroke; the head is the next point to
     * render.
     */
    private val pointQueue = LinkedList<Point>()
    private val lock: ByteArray = byteArrayOf()

    /**
     * Tick period in milliseconds, also used as the unit for the drop, skip and interpolation
     * thresholds.
     */
    private var interval = 16L

    // 缓存笔迹事件以模拟平滑笔迹
    private val delay = 50 * 16L

    /**
     * Exceptions from decoding or handling are logged under handle_trace_msg_fail, and the
     * remaining events of that packet are not handled.
     */
    fun onPacket(owner: String, packetListData: ByteArray) {
        DoodleExecutor.getInst().getExecutor().execute {
            try {
                val events = DoodleEventMapper.decodeDoodleEvents(packetListData)
                if (events.isNullOrEmpty()) {
                    return@execute
                }
                events.forEach {
                    handleEvent(owner, it)
                }
            } catch (e: Exception) {
                LogFacade.logError("handle_trace_msg_fail", e, null)
            }
        }
    }

    /**
     * A negative speed clamps to 0, which makes tick return without advancing, so replay pauses.
     */
    fun setSpeed(speed: Float) {
        this.speedScale = if (speed < 0) {
            0f
        } else {
            speed
        }
        getRenderer()?.onScaleChanged(speedScale)
    }


    /**
     * 获取笔迹渲染器实例
     */
    private fun getRenderer(): DoodleListener? {
        return drawBridge.getMenu()
    }

    private fun cancelTick() {
        ready = false
        tickSubscription?.dispose()
    }

    /**
     * The clock is placed delay before the newest point, so playback trails it by 800 ms; a newest
     * ts of 10000 gives a clock of 9200.
     */
    private fun scheduleTick() {
        if (pointQueue.isEmpty()) return
        tickSubscription?.run {
            if (!isDisposed) {
                return
            }
        }
        synchronized(lock) {
            this.playbackClock = pointQueue.last().ts - delay
        }
        ready = false
        tickSubscription = io.reactivex.Observable.interval(interval, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .subscribe(Consumer<Long> { tick() })
    }

    /**
     * 发射从头部发射一些点，限制笔迹的发射频率，和时间紧密关联
     */
    private fun drainPoints(): Int {
        // Head points with ts up to the clock plus 20*speedScale are removed; at speed 1, a point
        // 20 ms ahead still goes out this tick. The count includes points that were skipped.
        var n = 0
        // 依照时间戳省去等待
        while (pointQueue.isNotEmpty() && pointQueue.first().ts <= playbackClock + (20 * speedScale).toLong()) {
            n += 1

            pointQueue.first().run {
                val curLastPoint = lastPoint
                // 与上一个已渲染点时间间隔过近的点不渲染
                if (curLastPoint == null || ts >= curLastPoint.ts + (interval / 2)) {
                    lastPoint = this
                    getRenderer()?.onPointAdded(color, this)
                }
            }
            // The point is removed whether it was rendered or skipped, so each iteration shrinks
            // the queue.
            pointQueue.remove()
        }

        return n
    }

    private fun tick() {
        if (speedScale <= 0) {
            return
        }
        // At speed 1.5 the clock moves 24 ms per 16 ms tick.
        playbackClock += (interval * speedScale).toLong()

        synchronized(lock) {
            // 播放时钟落后队尾点超过延迟时，将其追赶到队尾时间减去延迟
            if (pointQueue.isNotEmpty() && playbackClock + delay < pointQueue.last().ts) {
                playbackClock = pointQueue.last().ts - delay
            }

            if (!ready) {
                // Wait until [delay] ms of data cached for keeping a constant interval.
                if (pointQueue.size > 0 && pointQueue.last().ts >= pointQueue.first().ts + delay) {
                    ready = true
                }
                // Becoming ready still returns, so draining starts on the next tick.
                return
            }
            if (pointQueue.isEmpty()) {
                return@synchronized
            }
            if (playbackClock == 0L) {
                playbackClock = pointQueue.last().ts - delay
            }
            // 发送点
            val n = drainPoints()

            // 没有新点可发送时插值补点形成笔迹
            if (n <= 0 && lastPoint != null) {
                interpolatePoint()
            }

            // 队列已空时停止计时
            if (pointQueue.isEmpty()) {
                // cancelTick also clears ready, so new data must buffer delay again, and the
                // disposed timer lets scheduleTick start a fresh one.
                cancelTick()
            }
        }
    }

    /**
     * 用于第一个点晚于当前时间太久，需要时间插值的情况
     */
    private fun interpolatePoint() {
        val lastP = lastPoint ?: return
        val p = pointQueue.first()
        // The weights are inverted: the point nearer in time to the clock gets the larger weight.
        // For example, with last at 0, next at 100 and the clock at 20, last weighs 80 and next 20.
        val tsL = playbackClock - lastP.ts
        val tsR = p.ts - playbackClock
        // Fills in only when the next point is more than 3 intervals (48 ms) ahead and sits at a
        // different spot than the last point.
        if (tsR > 3 * interval) {
            if (lastP.x == p.x && lastP.y == p.y) return
            val builder = Point.Builder().apply {
                // Long math keeps coordinate times gap from overflowing Int; with last x 0 at ts
                // 0, next x 100 at ts 100 and the clock at 20, x = (0*80 + 100*20)/100 = 20.
                x = ((lastP.x.toLong() * tsR + p.x.toLong() * tsL) / (tsL + tsR)).toInt()
                y = ((lastP.y.toLong() * tsR + p.y.toLong() * tsL) / (tsL + tsR)).toInt()
                // Stamping the synthetic point with the clock makes the next interpolation measure
                // from it.
                ts = playbackClock
                position = lastP.position
            }

            val newP = builder.build()
            lastPoint = newP
            getRenderer()?.onPointAdded(color, newP)
        }
    }

    /**
     * Recording lastResetTime makes applyStroke throttle closely spaced strokes for the next 3 s.
     */
    fun reset() {
        getRenderer()?.onReset()

        synchronized(lock) {
            pointQueue.clear()
            tickSubscription?.dispose()
        }

        playbackClock = 0
        lastPoint = null
        ready = false

        lastResetTime = System.currentTimeMillis()
        lastDrawTime = 0
    }

    /**
     * Colors arrive as hex without '#'; an unparsable value falls back to a fixed default color.
     */
    private fun parseColorSafe(color: String): Int = try {
        Color.parseColor("#$color")
    } catch (e: Throwable) {
        Color.parseColor("#FD3042")
    }


    private fun handleAction(action: BaseAction) {
        if (action is StrokeAction2) {
            if (action.pointList.isNullOrEmpty()) {
                return
            }
            applyStroke(action)
        }
    }

    private fun applyStroke(action: StrokeAction2) {
        val newPoints = action.pointList
        // One color field serves all rendering, so the latest stroke's color also applies to older
        // queued points drawn afterwards.
        color = parseColorSafe(action.color)

        // Drops a stroke whose last point is no later than 8 intervals (128 ms) past the clock.
        if (newPoints.last().ts <= playbackClock + 8 * interval) {
            // 全部过时，丢弃
            return
        }

        if (pointQueue.size > 0 && newPoints.last().ts < pointQueue.first().ts) {
            // 全部早于队列中的点，丢弃
            return
        }

        val currentTime = System.currentTimeMillis()
        // This local shadows the field: the throttle window is 100 ms divided by speed, for
        // example 50 ms at speed 2.
        var interval =
            if (speedScale > 0) (100 / speedScale).toInt() else 100

        if (currentTime - lastResetTime < 3000 && currentTime - lastDrawTime < interval) {
            //重置后3s内且距上一笔过近，不入队列
            lastDrawTime = currentTime
            return
        }
        lastDrawTime = currentTime
        synchronized(lock) {
            var i = pointQueue.size
            //当前最新的点出现在已有的队列里面
            if (pointQueue.size > 0 && pointQueue.last().ts > newPoints.first().ts) {
                // The whole stroke goes before the first queued point later than its first point;
                // with queue ts 10,20,30 and a new first ts of 15, it is inserted at index 1.
                i = pointQueue.firstOrNull { it.ts > newPoints.first().ts }
                    ?.run { pointQueue.indexOf(this) }
                    ?: i
            }
            pointQueue.addAll(i, newPoints)
        }
        // Starts the timer only if none is live.
        scheduleTick()
    }

    /**
     * handleEvent passes the page's own key as groupId, so this check only drops pages without
     * actions.
     */
    private fun handlePage(page: DoodlePage, groupId: String) {
        if (page.key != groupId || page.actions.isNullOrEmpty()) {
            return
        }
        val actions = page.actions
        actions?.forEach {
            handleAction(it)
        }
    }

    private fun handleEvent(groupId: String, page: DoodlePage) {
        val events = ArrayList<DoodlePage>()
        events.add(page)
        handleEvents(page.key, events)
    }

    private fun handleEvents(groupId: String, doodle: MutableList<DoodlePage>?) {
        if (doodle.isNullOrEmpty()) {
            return
        }
        doodle.forEach {
            handlePage(it, groupId)
        }
    }

    companion object

}
