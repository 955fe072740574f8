/*
 * Callback that receives an interactive message type with its untyped payload.
 */
package com.edu.classroom.courseware.api.interactive

interface EventListener2 {
    fun onEvent(type: InteractiveEventMessageType, data: Any)
}
