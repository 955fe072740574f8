/*
 * Ends a scene on TimeAxisManager with JSON holding the end description, under the duration gate
 * the other scene actions use.
 */
package com.tt.android.qualitystat

import com.tt.android.qualitystat.config.FlagGate
import com.bytedance.ep.qualitystat.constants.Scene2
import com.tt.android.qualitystat.duration.TimeAxisManager
import org.json.JSONObject

internal class EventEndDescriptionAction(
        private val scene: Scene2,
        private val endDescription: String?) : () -> Unit {

    override fun invoke() {
        if (!FlagGate.isDurationReportEnabled() && UserStat.enabled.get()) {
            return
        }
        val json = JSONObject()
        // The description is stored under two keys; a null description leaves the JSONObject
        // empty, since org.json removes a key put with null.
        json.put("up_description", endDescription)
        json.put("end_des", endDescription)
        TimeAxisManager.endScene(scene, json)
    }
}
