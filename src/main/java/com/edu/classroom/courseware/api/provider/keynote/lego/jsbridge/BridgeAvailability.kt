/*
 * Lets a bridge be switched off and asked whether it is on.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge

interface BridgeAvailability {
    fun disable()

    val isEnabled: Boolean
}
