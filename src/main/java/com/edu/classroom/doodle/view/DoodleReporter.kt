/*
 * Reports room entry by identity type, and events with tool, point count, send failures and cost
 * time.
 */
package com.edu.classroom.doodle.view

interface DoodleReporter {
    fun reportEnter(identityType: IdentityType, roomId: String)

    fun reportEvent(identityType: IdentityType, roomId: String, type: String, toolType: Int, pointCount: Int, sendFailTime: Int, costTime: Long)
}
