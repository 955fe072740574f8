package com.tt.android.qualitystat.duration

import com.bytedance.ep.qualitystat.constants.Scene2
import com.tt.android.qualitystat.base.EventParams
import com.tt.android.qualitystat.base.EventSender
import org.json.JSONObject

/**
 * Reports how long a scene took (ms the app was in front), with the kinds of the events that
 * opened and closed it.
 */
object DurationReporter {
    fun report(
        scene: Scene2,
        duration: Int,
        startType: TimeAxisManager.EventType? = null,
        endType: TimeAxisManager.EventType? = null,
        extra: JSONObject? = null
    ) {
        val params = EventParams().putAll(extra).put("duration", duration)
            .put("start_type", startType?.name).put("end_type", endType?.name).build()
        EventSender.send("user_perceptible_time", scene, params)
    }
}
