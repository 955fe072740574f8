/*
 * Adds up running time in milliseconds on the elapsed-realtime clock across resume/pause periods,
 * and starts paused. resume opens a period and pause adds it to the total. getElapsed adds the
 * open period without stopping the watch. reset also pauses, while restart zeroes the total but
 * keeps running if the watch was running.
 */
package com.alvabex.feature.projectscreen.adapter.report

import android.os.SystemClock

class StopWatch {
    /*
     * The current state.
     */
    private var state: Int

    /*
     * The total time.
     */
    private var totalElapsed = 0

    /*
     * The time at which the current running period started.
     */
    private var lastTimestamp: Long = 0

    private val runningState = 1
    private val pausedState = 2


    init {
        state = pausedState
    }

    fun restart() {
        totalElapsed = 0
        if (state == runningState) {
            lastTimestamp = SystemClock.elapsedRealtime()
        }
    }

    fun reset() {
        state = pausedState
        totalElapsed = 0
        lastTimestamp = 0
    }

    fun pause() {
        if (state == runningState) {
            state = pausedState
            val newElapsed = (SystemClock.elapsedRealtime() - lastTimestamp).toInt()
            if (newElapsed >= 0) {
                totalElapsed += newElapsed
            }
        }
    }

    fun resume() {
        if (state == pausedState) {
            state = runningState
            lastTimestamp = SystemClock.elapsedRealtime()
        }
    }

    /**
     * While running, the open period is added and its start moves to now, so no time is counted
     * twice. For example, resumed at 1000 and read at 1500 returns 500, and a later read at 1800
     * returns 800.
     */
    fun getElapsed(reset: Boolean): Int {
        if (state == runningState) {
            val curTimestamp = SystemClock.elapsedRealtime()
            val newElapsed = (curTimestamp - lastTimestamp).toInt()
            if (newElapsed >= 0) {
                totalElapsed += newElapsed
            }
            lastTimestamp = curTimestamp
        }
        val curElapsed = totalElapsed
        if (reset) {
            restart()
        }
        return curElapsed
    }
}
