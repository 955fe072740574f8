/*
 * Sends "task_delayer" events through LogEvent. Each event carries a status code, delay-level
 * ordinals and TaskDelayer.elapsedTime. The two level-only methods use fixed statuses -2 and -1,
 * while the task methods pass through whatever code the caller gives; DelayTask uses 3 to 6. Every
 * method catches Throwable and only writes an error log, so a logging failure never reaches the
 * caller.
 */
package com.bytedance.ep.business_utils.launch

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.utils.logging.AppLogger

object TaskDelayLogger {
    /**
     * Sends the given level's ordinal, so the values shift if DelayLevel entries are reordered;
     * for example, AFTER_FEED_FIRST_REFRESH_6S is 2.
     */
    fun logDelayTask(delayLevel: DelayLevel) {
        try {
            LogEvent.EventBuilder.obtain("task_delayer")
                .addInt("status", -2)
                .addInt("cur_delay_level", delayLevel.ordinal)
                .addLong("cur_time_from_init", TaskDelayer.elapsedTime)
                .flush()
        } catch (t: Throwable) {
            AppLogger.errorWithThrowable("TaskDelayLogUtils", "logDelayTask failed", t)
        }
    }

    /**
     * Status -1 with TaskDelayer's current level, sent as -1 when that level is null; a null
     * message goes out as an empty string.
     */
    fun logDelayError(errorMsg: String?) {
        try {
            LogEvent.EventBuilder.obtain("task_delayer")
                .addInt("status", -1)
                .addInt("cur_delay_level", TaskDelayer.getCurrentDelayLevel()?.ordinal ?: -1)
                .addLong("cur_time_from_init", TaskDelayer.elapsedTime)
                .addString("errorMsg", errorMsg ?: "")
                .flush()
        } catch (t: Throwable) {
            AppLogger.errorWithThrowable("TaskDelayLogUtils", "logDelayTask failed", t)
        }
    }

    /**
     * Sends the same fields as logTaskStatusDetailed but reads them from a DelayTask: delay_level
     * is the level the task was set with and adjust_delay_level the adjusted one.
     */
    fun logTaskStatus(task: DelayTask, status: Int, errorMsg: String?) {
        try {
            LogEvent.EventBuilder.obtain("task_delayer")
                .addString("tag", task.taskTag)
                .addInt("status", status)
                .addInt("delay_level", task.originDelayLevel.ordinal)
                .addInt("adjust_delay_level", task.delayLevel.ordinal)
                .addInt("cur_delay_level", TaskDelayer.getCurrentDelayLevel()?.ordinal ?: -1)
                .addLong("cur_time_from_init", TaskDelayer.elapsedTime)
                .addBoolean("is_main_thread", task.runOnMainThread)
                .addString("errorMsg", errorMsg ?: "")
                .flush()
        } catch (t: Throwable) {
            AppLogger.errorWithThrowable("TaskDelayLogUtils", "logDelayTask failed", t)
        }
    }

    /**
     * Takes the fields one by one so DelayTask can log itself; errorMsg defaults to null and is
     * then sent as an empty string.
     */
    fun logTaskStatusDetailed(tag: String, status: Int, delayLevel: DelayLevel, adjustDelayLevel: DelayLevel, isMainThread: Boolean, errorMsg: String? = null) {
        try {
            LogEvent.EventBuilder.obtain("task_delayer")
                .addString("tag", tag)
                .addInt("status", status)
                .addInt("delay_level", delayLevel.ordinal)
                .addInt("adjust_delay_level", adjustDelayLevel.ordinal)
                .addInt("cur_delay_level", TaskDelayer.getCurrentDelayLevel()?.ordinal ?: -1)
                .addLong("cur_time_from_init", TaskDelayer.elapsedTime)
                .addBoolean("is_main_thread", isMainThread)
                .addString("errorMsg", errorMsg ?: "")
                .flush()
        } catch (t: Throwable) {
            AppLogger.errorWithThrowable("TaskDelayLogUtils", "logDelayTask failed", t)
        }
    }
}
