/*
 * Room lifecycle callbacks for survey managers; the start and stop hooks only defer to the parent
 * defaults.
 */
package com.edu.survery.api.manager

import com.edu.classroom.room.RoomLifecycleCallbacks

interface SurveyLifecycle : RoomLifecycleCallbacks {
    override fun onRoomStart() {
        return super.onRoomStart()
    }

    override fun onRoomStop() {
        return super.onRoomStop()
    }
}
