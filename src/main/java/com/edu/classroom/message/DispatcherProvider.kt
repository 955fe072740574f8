/*
 * Exposes a MessageDispatcher to classes that need to reach it.
 */
package com.edu.classroom.message

interface DispatcherProvider {
    val dispatcher: MessageDispatcher
}
