/*
 * Stream lifecycle states with fixed integer codes; fromValue returns null for a code with no
 * matching state, such as 7.
 */
package com.edu.classroom.rtc.api.entity

enum class StreamState(val value: Int) {
    Init(0),
    StartSuccess(1),
    FirstFrameDecodeSuccess(2),
    StartFail(3);

    companion object{
        fun fromValue(value: Int) = values().find { it.value == value }
    }
}
