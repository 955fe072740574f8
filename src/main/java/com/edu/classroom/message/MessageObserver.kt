/*
 * Single callback through which the dispatcher hands over a decoded message.
 */
package com.edu.classroom.message

interface MessageObserver<T> {
    fun onMessage(message: T?)
}
