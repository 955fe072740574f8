/*
 * Kinds of interactive message passed to EventListener2.onEvent with the payload.
 */
package com.edu.classroom.courseware.api.interactive

enum class InteractiveEventMessageType {
    EVENT, STATUS, AUTHORITY
}
