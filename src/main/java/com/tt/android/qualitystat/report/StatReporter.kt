package com.tt.android.qualitystat.report

import com.bytedance.ep.qualitystat.constants.Scene2
import com.tt.android.qualitystat.base.EventParams
import com.tt.android.qualitystat.base.EventSender
import org.json.JSONObject

/**
 * Reports an error that the user met in a scene: the operation and the kind (Network or Other).
 */
object StatReporter {
    fun report(scene: Scene2, operationType: String, type: String, extra: JSONObject?) {
        val params = EventParams().putAll(extra).put("operation_type", operationType).put("error_type", type).build()
        EventSender.send("user_perceptible_error", scene, params)
    }
}
