/*
 * The contract for a poll connection. requestChannel returns a Single of h for a PollSchedule,
 * dispatch takes a ClassroomMessage, and isConnected reports whether the connection is up.
 */
package com.edu.classroom.channel.channel.poll

import com.bytedance.retrofit2.d.h
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.net.poll.PollSchedule
import io.reactivex.Single

internal interface ChannelConnection {
    fun requestChannel(pollSchedule: PollSchedule): Single<h>
    fun dispatch(message: ClassroomMessage)
    fun isConnected(): Boolean
}
