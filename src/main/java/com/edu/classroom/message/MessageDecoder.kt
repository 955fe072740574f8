/*
 * Converts a raw classroom message into a typed value and names the coroutine dispatcher to decode
 * on, which is Dispatchers.Default unless overridden.
 */
package com.edu.classroom.message

import com.edu.classroom.channel.message2.ClassroomMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface MessageDecoder<T> {
    open val dispatcher: CoroutineDispatcher get() = Dispatchers.Default

    fun decode(message: ClassroomMessage): T
}
