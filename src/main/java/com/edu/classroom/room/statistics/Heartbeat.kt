package com.edu.classroom.room.statistics

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * The room's heartbeat: onHeartbeat comes on the main thread one interval after the time stamp was
 * last updated (each update sets the next beat), until the heartbeat is stopped.
 */
abstract class Heartbeat {
    private var heartbeatInterval = 30_000L
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        onHeartbeat(msg)
        true
    }

    fun setHeartbeatInterval(interval: Long) {
        heartbeatInterval = interval
    }

    fun updateHeartbeatTimeStamp() {
        handler.removeMessages(HEARTBEAT)
        handler.sendEmptyMessageDelayed(HEARTBEAT, heartbeatInterval)
    }

    fun stopHeartbeat() {
        handler.removeMessages(HEARTBEAT)
    }

    fun stop() {
        stopHeartbeat()
    }

    abstract fun onHeartbeat(msg: Message?)

    private companion object {
        const val HEARTBEAT = 1
    }
}
