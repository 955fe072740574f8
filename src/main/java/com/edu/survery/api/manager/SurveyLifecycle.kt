package com.edu.survery.api.manager

import com.edu.classroom.room.RoomLifecycleCallbacks

/**
 * Survey-specific room lifecycle whose start and stop only delegate to the defaults.
 */
interface SurveyLifecycle : RoomLifecycleCallbacks {
    override fun start() {
        return super.start()
    }

    override fun stop() {
        return super.stop()
    }
}
