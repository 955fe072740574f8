/*
 * Routes incoming classroom messages to observers registered under string keys, lets observers be
 * removed, and has a release step that is called on room exit.
 */
package com.edu.classroom.message

import com.edu.classroom.channel.message2.ClassroomMessage

interface MessageDispatcher {
    fun dispatchMessage(message: ClassroomMessage)
    fun <T> removeListener(listener: MessageObserver<T>)
    fun <T> addKeyedListener(key: String, listener: MessageObserver<T>)
    fun release()
}
