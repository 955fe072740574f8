/*
 * Counts down to a wall-clock end time, reporting the remaining time split into days, hours,
 * minutes and seconds about once per interval, then an end event. start turns the end time into a
 * target on the elapsed-realtime clock, which wall-clock changes do not move, and posts the first
 * tick; each tick reschedules the next until the target passes, then calls onFinish with 1. If the
 * end time has already passed, start calls onFinish with 2 and posts nothing. start, stop and the
 * tick handler share this instance's lock, and setCallbacks must run before start for events to
 * reach anyone.
 */
package com.bytedance.ep.m_trade.detail.utils

import android.os.Handler
import android.os.Message
import android.os.SystemClock

class CountDownTimer2 {
    private var delayMillis: Long = 0

    private var stopped = false

    private var endElapsedTime: Long = 0

    /**
     * The interval in millis that the user receives callbacks
     */
    private var intervalMillis: Long = 1000

    private var onTick: ((RemainingTime) -> Unit)? = null

    private var onFinish: ((Int) -> Unit)? = null


    /**
     * A Handler built without a Looper is bound to the constructing thread's looper, so ticks and
     * callbacks run on that thread.
     */
    private val tickHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            synchronized(this@CountDownTimer2) {
                // Drops a tick that was dequeued before stop removed the queued messages.
                if (stopped) {
                    return
                }

                val millisLeft: Long = endElapsedTime - SystemClock.elapsedRealtime()
                if (millisLeft <= 0) {
                    notifyEvent(1)
                } else {
                    val lastTickStart: Long = SystemClock.elapsedRealtime()
                    notifyTick(millisLeft)
                    // take into account user's onTick taking time to execute
                    val lastTickDuration: Long = SystemClock.elapsedRealtime() - lastTickStart
                    // With less than one interval left, the next tick is aimed at the end time:
                    // 400 ms left and a 50 ms onTick gives a 350 ms delay.
                    val delay: Long = if (millisLeft < intervalMillis) {
                        // just delay until done
                        var delay = millisLeft - lastTickDuration

                        // special case: user's onTick took longer than the remaining time,
                        // fire right away
                        if (delay < 0) {
                            delay = 0
                        }
                        delay
                    } else {
                        // Subtracting onTick's own duration keeps ticks on the interval grid: 1000
                        // ms interval and 150 ms in onTick gives 850; 2300 ms in onTick gives
                        // -1300, then -300, then 700, skipping two ticks.
                        var delay = intervalMillis - lastTickDuration
                        // special case: user's onTick took more than interval to complete, skip to next interval
                        while (delay < 0) {
                            delay += intervalMillis
                        }
                        delay
                    }
                    sendMessageDelayed(obtainMessage(1), delay)
                }
            }
        }
    }

    @Synchronized
    fun stop() {
        stopped = true
        tickHandler.removeMessages(1)
    }


    private fun notifyTick(durationMs: Long) {
        val time = toRemainingTime(durationMs)
        onTick?.invoke(time)
    }

    /**
     * Integer division drops sub-second parts: 90061500 ms is 90061 s, giving 1 day, then 3661 s
     * left gives 1 hour, then 61 s gives 1 minute and 1 second.
     */
    private fun toRemainingTime(durationMs: Long): RemainingTime {
        var seconds = durationMs / 1000
        var days = 0L
        var hours = 0L
        var min = 0L
        if (seconds >= 60 * 60 * 24) {
            days = seconds / (3600 * 24)
            seconds %= 3600 * 24
        }
        if (seconds >= 60 * 60) {
            hours = seconds / 3600
            seconds %= 3600
        }
        if (seconds >= 60) {
            min = seconds / 60
            seconds %= 60
        }
        return RemainingTime(days, hours, min, seconds)
    }

    data class RemainingTime(val days: Long, val hours: Long, val minutes: Long, val seconds: Long) {
        override fun toString(): String {
            return "RemindTime(days=$days, hours=$hours, min=$minutes, sec=$seconds)"
        }
    }

    @Synchronized
    fun start(endTimeMillis: Long): CountDownTimer2 {
        stopped = false
        tickHandler.removeMessages(1)
        // The wall clock is read only here to measure the distance to the end; later ticks measure
        // against elapsed realtime.
        delayMillis = endTimeMillis - System.currentTimeMillis()
        if (delayMillis <= 0) {
            // end time already passed before the countdown started
            notifyEvent(2)
            return this
        }
        endElapsedTime = SystemClock.elapsedRealtime() + delayMillis
        tickHandler.sendMessage(tickHandler.obtainMessage(1))
        return this
    }

    /**
     * Public, so callers can also deliver an event code directly to onFinish.
     */
    fun notifyEvent(eventType: Int) {
        onFinish?.invoke(eventType)
    }

    fun setCallbacks(
            onTick: ((RemainingTime) -> Unit)?,
            onFinish: ((Int) -> Unit)?
    ) {
        this.onTick = onTick
        this.onFinish = onFinish
    }
}
