/*
 * Callback contract for board events on top of room lifecycle callbacks: an event received alone,
 * received with an optional state extra, and completed.
 */
package com.edu.classroom.board

import com.edu.classroom.room.RoomLifecycleCallbacks

interface BoardListener : RoomLifecycleCallbacks {
    fun onEventReceived(event: BoardViewListener)

    fun onEventReceivedWithExtra(event: BoardViewListener, extra: BoardStateListener?)

    fun onEventCompleted(event: BoardViewListener)
}
