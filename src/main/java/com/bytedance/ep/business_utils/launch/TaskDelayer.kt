package com.bytedance.ep.business_utils.launch

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * 任务延后执行器, 将任务延后到 Feed 界面第一次刷新之后执行
 */
object TaskDelayer : Handler.Callback {
    /**
     * Passed to every PatchProxy.proxy call below; when a call reports isSupported, the method
     * returns early, or returns the proxy's result, and skips its own logic.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Message codes handled by handleMessage on the delayer thread. MAIN_THREAD_RUNNABLE carries a
     * task tag in obj; the others signal that a level has been reached.
     */
    private const val MAIN_THREAD_RUNNABLE = 99
    /**
     * Fallback delay: init schedules MSG_FIRST_REFRESH this many milliseconds later, so the levels
     * still open if triggerFirstRefresh is not called within 5 s.
     */
    private const val FIRST_REFRESH_DELAY = 5000L
    private const val MSG_FIRST_REFRESH = 98
    private const val MSG_3S = 101
    private const val MSG_6S = 102
    private const val MSG_12S = 103
    private const val MSG_27S = 104

    /**
     * Both handlers are lateinit, so init must run before triggerFirstRefresh or postDelayTask;
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mainHandler: Handler
    private lateinit var delayHandler: Handler
    var delayerThreadId = 0L
        private set
    private var initTime = 0L
    @Volatile
    private var firstRefreshTriggered = false
    @Volatile
    private var currentDelayLevel: DelayLevel? = null
    fun getCurrentDelayLevel(): DelayLevel? = currentDelayLevel

    /**
     * Uptime anchors for each level. resetBaseTimes overwrites these initial values when the first
     * refresh is handled, so the offsets count from that moment.
     */
    private var baseTime = SystemClock.uptimeMillis()
    private var time3s = baseTime + 3000
    private var time6s = baseTime + 6000
    private var time12s = baseTime + 12000
    private var time27s = baseTime + 27000

    /**
     * Per-level count of tasks dispatched so far. The index a task takes decides its 100 ms slot
     * after the level's anchor.
     */
    private var firstRefreshCount = AtomicInteger(0)
    private var count3s = AtomicInteger(0)
    private var count6s = AtomicInteger(0)
    private var count12s = AtomicInteger(0)
    private var count27s = AtomicInteger(0)

    /**
     * Per-level uptime of the last slot that was moved forward for a late task. It keeps such
     * tasks about 100 ms apart.
     */
    private var firstRefreshMoveTime = AtomicLong(0)
    private var moveTime3s = AtomicLong(0)
    private var moveTime6s = AtomicLong(0)
    private var moveTime12s = AtomicLong(0)
    private var moveTime27s = AtomicLong(0)

    // 以 tag 为键保存的延迟任务
    private var tasks =
        ConcurrentHashMap<String, DelayTask>()

    val elapsedTime: Long
        get() {
            val patchProxy =
                PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 2278)
            // Milliseconds of uptime since init; before init runs, initTime is 0, so this returns
            // the full uptime.
            return if (patchProxy.isSupported) patchProxy.result as Long else SystemClock.uptimeMillis() - initTime
        }

    @JvmStatic
    fun triggerFirstRefresh() {
        if (PatchProxy.proxy(emptyArray<Any>(), null, changeQuickRedirect, true, 2276).isSupported) return
        // Quick early exit. handleMessage checks the flag again, because the 5 s fallback message
        // may already be queued or handled.
        if (firstRefreshTriggered) return
        delayHandler.sendEmptyMessage(MSG_FIRST_REFRESH)
    }

    private fun resetBaseTimes() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 2281).isSupported) return
        baseTime = SystemClock.uptimeMillis()
        time3s = baseTime + 3000
        time6s = baseTime + 6000
        time12s = baseTime + 12000
        time27s = baseTime + 27000
    }

    @JvmStatic
    fun init() {
        if (PatchProxy.proxy(emptyArray<Any>(), null, changeQuickRedirect, true, 2279).isSupported) return
        firstRefreshTriggered = false
        // Each call starts a new HandlerThread, replaces both handlers and clears the
        // first-refresh flag.
        initTime = SystemClock.uptimeMillis()
        mainHandler = Handler(Looper.getMainLooper())
        val handlerThread = HandlerThread("task_delayer")
        handlerThread.start()
        delayerThreadId = handlerThread.id
        delayHandler = Handler(handlerThread.looper, TaskDelayer)
        // Guarantees that the first refresh fires even if triggerFirstRefresh is never called.
        delayHandler.sendEmptyMessageDelayed(MSG_FIRST_REFRESH, FIRST_REFRESH_DELAY)
    }

    private fun runDelayedTask(msg: Message) {
        if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 2274).isSupported) return
        try {
            // obj is the task tag that dispatchDelayTask attached through obtainMessage.
            if (msg.obj == null) {
                TaskDelayLogger.logDelayError("scheduleDelayer interrupt because msg.obj is null")
                return
            }
            val delayTask = tasks[msg.obj.toString()]
            if (delayTask == null) {
                TaskDelayLogger.logDelayError("scheduleDelayer interrupt because can't find task with tag ${msg.obj}")
                return
            }
            delayTask.start()
        } catch (th: Throwable) {
            TaskDelayLogger.logDelayError("scheduleDelayer interrupt because $th")
            AppLogger.errorWithThrowable(
                "TaskDelayer",
                "scheduleDelayer failed",
                th
            )
        }
    }

    private fun tryScheduleDelayTask(delayLevel: DelayLevel) {
        if (PatchProxy.proxy(arrayOf(delayLevel), this, changeQuickRedirect, false, 2280).isSupported) return
        AppLogger.debug("TaskDelayer", "tryScheduleDelayTask delayLevel:${delayLevel.ordinal}")
        // Holds the same lock as postDelayTask. A task being posted therefore either sees the new
        // level and dispatches itself, or is already in the map when this loop runs.
        synchronized(this) {
        this.currentDelayLevel = delayLevel
        TaskDelayLogger.logDelayTask(delayLevel)
        for ((_, value) in tasks) {
            value ?: continue
            // Only tasks whose delayLevel equals the level just reached are dispatched; the rest
            // wait for their own message.
            val delayTask = if (value.delayLevel == delayLevel) value else null
            delayTask ?: continue
            dispatchDelayTask(delayTask)
        }
        }
    }

    override fun handleMessage(message: Message): Boolean {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any>(message),
            this,
            changeQuickRedirect,
            false,
            2275
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        when (message.what) {
            MSG_FIRST_REFRESH -> {
                // Both the 5 s fallback and triggerFirstRefresh send this message, and only the
                // first one handled does the work.
                if (firstRefreshTriggered) {
                    return true
                }
                firstRefreshTriggered = true
                // The anchors are reset before dispatching, so the first-level tasks and the four
                // timed messages share one base time.
                resetBaseTimes()
                tryScheduleDelayTask(DelayLevel.AFTER_FEED_FIRST_REFRESH)
                // These are absolute uptimes. For example, with baseTime 10000 the 12 s level
                // fires at 22000, however long the first batch took.
                delayHandler.sendEmptyMessageAtTime(MSG_3S, time3s)
                delayHandler.sendEmptyMessageAtTime(MSG_6S, time6s)
                delayHandler.sendEmptyMessageAtTime(MSG_12S, time12s)
                delayHandler.sendEmptyMessageAtTime(MSG_27S, time27s)
            }
            MAIN_THREAD_RUNNABLE -> {
                runDelayedTask(message)
            }
            MSG_3S -> {
                tryScheduleDelayTask(DelayLevel.AFTER_FEED_FIRST_REFRESH_3S)
            }
            MSG_6S -> {
                tryScheduleDelayTask(DelayLevel.AFTER_FEED_FIRST_REFRESH_6S)
            }
            MSG_12S -> {
                tryScheduleDelayTask(DelayLevel.AFTER_FEED_FIRST_REFRESH_12S)
            }
            MSG_27S -> {
                tryScheduleDelayTask(DelayLevel.AFTER_FEED_FIRST_REFRESH_27S)
            }
        }
        // Returning true marks the message as consumed, including unknown codes.
        return true
    }

    private fun dispatchDelayTask(task: DelayTask, isAdjustDelayLevel: Boolean = false) {
        if (PatchProxy.proxy(arrayOf<Any>(task, (if (isAdjustDelayLevel) 1 else 0).toByte()), this, changeQuickRedirect, false, 2272).isSupported) return
        // A task whose executed flag is already set is not started again.
        if (task.executed.get()) {
            TaskDelayLogger.logTaskStatus(task, -1, "task has dispatched")
            return
        }
        var delayCount = AtomicInteger(0)
        var lastMoveTime = AtomicLong(0)
        var delayTaskStartTime = SystemClock.uptimeMillis()
        val delayLevel = task.delayLevel
        when (delayLevel) {
            DelayLevel.AFTER_FEED_FIRST_REFRESH -> {
                delayCount = firstRefreshCount
                delayTaskStartTime = baseTime
                lastMoveTime = firstRefreshMoveTime
            }
            DelayLevel.AFTER_FEED_FIRST_REFRESH_3S -> {
                delayCount = count3s
                delayTaskStartTime = time3s
                lastMoveTime = moveTime3s
            }
            DelayLevel.AFTER_FEED_FIRST_REFRESH_6S -> {
                delayCount = count6s
                delayTaskStartTime = time6s
                lastMoveTime = moveTime6s
            }
            DelayLevel.AFTER_FEED_FIRST_REFRESH_12S -> {
                delayCount = count12s
                delayTaskStartTime = time12s
                lastMoveTime = moveTime12s
            }
            DelayLevel.AFTER_FEED_FIRST_REFRESH_27S -> {
                delayCount = count27s
                delayTaskStartTime = time27s
                lastMoveTime = moveTime27s
            }
            else ->{
            }
        }
        // The first task at a level gets index 0; later tasks get 1, 2, and so on, which spreads
        // them across 100 ms slots.
        val delayCountIndex = delayCount.getAndIncrement()


        AppLogger.debug("TaskDelayer", "dispatchDelayTask task : ${task.taskTag} isAdjustDelayLevel:$isAdjustDelayLevel " +
                "delayCount:$delayCountIndex delayTaskStartTime:$delayTaskStartTime lastMoveupTime:${lastMoveTime}")
        if (delayCountIndex == 0) {
            TaskDelayLogger.logTaskStatus(task, 2, "case 1: task dispatch right now, delay count is 0")
            // Index 0 starts at once on the thread that called dispatchDelayTask.
            task.start()
        } else {
            // Only postDelayTask passes true here, because a task posted after its level may find
            // the level's anchor already in the past.
            if (isAdjustDelayLevel) {
                val currentTime = SystemClock.uptimeMillis()
                val lastMoveTimeValue =lastMoveTime.get()
                val caseIndex: Int
                // If even the previous slot has passed, the task goes to now + 100. Example:
                // anchor 1000, index 3, now 1500 > 1200, so posTime is 1600; if the last move was
                // at 1450, only 50 ms ago, it becomes 1550.
                if (currentTime > (delayTaskStartTime + (delayCountIndex -1)*100L)) {
                    var posTime = currentTime + 100
                    if(lastMoveTimeValue>0&&currentTime>lastMoveTimeValue && currentTime - lastMoveTimeValue < 100){
                        posTime = lastMoveTimeValue + 100
                        caseIndex = 1
                    } else {
                        caseIndex = 2
                    }
                    delayHandler.sendMessageAtTime(delayHandler.obtainMessage(MAIN_THREAD_RUNNABLE, task.taskTag), posTime)
                    // The chosen time is recorded so that the next late task at this level is
                    // placed relative to it.
                    lastMoveTime.set(posTime)
                } else {
                    // The slot is still ahead, so the task keeps the nominal time of anchor +
                    // index × 100.
                    delayHandler.sendMessageAtTime(delayHandler.obtainMessage(MAIN_THREAD_RUNNABLE, task.taskTag), delayTaskStartTime + (delayCountIndex * 100L))
                    caseIndex = 3
                }
                TaskDelayLogger.logTaskStatus(task, 2, "case 2-$caseIndex: task dispatch delay: " +
                        "curTime:[$currentTime] delayTaskStartTime:[$delayTaskStartTime] delayCount:[${delayCountIndex}]" +
                        " delayCount:[$delayCountIndex] lastMoveTimeValue:[$lastMoveTimeValue]")
            } else {
                // Normal path; for example, index 2 at the 6 s level is posted for time6s + 200.
                delayHandler.sendMessageAtTime(delayHandler.obtainMessage(MAIN_THREAD_RUNNABLE, task.taskTag), delayTaskStartTime + (delayCountIndex * 100L))
                TaskDelayLogger.logTaskStatus(task, 2, "case 3: task dispatch delay " +
                        "delayCount is $delayCountIndex " + " delayTaskStartTime is $delayTaskStartTime" )
            }
        }
    }

    @JvmStatic
    fun postDelayTask(
        tag: String,
        delayLevel: DelayLevel,
        runnable: Runnable,
        shouldExecute: Boolean,
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(tag, delayLevel, runnable, (if (shouldExecute) 1 else 0).toByte()),
                null, changeQuickRedirect, true, 2277).isSupported
        ) return
        AppLogger.debug("TaskDelayer", "delay task : $tag")
        // Drops any still-queued message for this tag, so the old message does not run the task
        // that replaces it.
        tasks[tag]?.also {
            delayHandler.removeMessages(MAIN_THREAD_RUNNABLE, it.taskTag)
        }
        synchronized(this) {
        val currentDelayLevel = currentDelayLevel
        var finalDelayLevel = delayLevel
        // 设置真实延迟等级
        var needDispatchToExecute = false
        if (currentDelayLevel != null) {
            // This relies on DelayLevel ordinal order. A requested level at or below the current
            // one has already been reached, so the task takes the current level and is dispatched
            // now; otherwise it waits for tryScheduleDelayTask.
            val curLevel = if (currentDelayLevel.ordinal >= delayLevel.ordinal) currentDelayLevel else null
            if (curLevel != null) {
                finalDelayLevel = curLevel
                needDispatchToExecute = true
            }
        }
        TaskDelayLogger.logTaskStatusDetailed(tag, 1,
            delayLevel, finalDelayLevel, shouldExecute)
        val task = DelayTask(mainHandler, tag, delayLevel, finalDelayLevel, runnable, shouldExecute)
        // Stored before dispatch so that runDelayedTask can find it by tag when the queued message
        // arrives.
        tasks[tag] = task
        if (needDispatchToExecute) {
            dispatchDelayTask(task, true)
        }
        }
    }
}
