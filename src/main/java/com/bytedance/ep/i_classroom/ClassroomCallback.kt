/*
 * These callbacks go to IClassroomService.initClassroomSDK, one per room event, each keyed by room
 * id.
 */
package com.bytedance.ep.i_classroom

interface ClassroomCallback {

    fun onClassroomExit(roomId: Long)

    fun onFeedbackSuccess(roomId: Long)

    fun onLessonRoomStatusChanged(roomId: Long, serviceStatus: Int, timestamp: Int)
}
