/*
 * Starts a scene on TimeAxisManager with JSON holding the start description, under the same
 * duration gate as the other scene actions.
 */
package com.tt.android.qualitystat

import com.tt.android.qualitystat.config.FlagGate
import com.bytedance.ep.qualitystat.constants.Scene2
import com.tt.android.qualitystat.duration.TimeAxisManager
import org.json.JSONObject

internal class EventStartDescriptionAction(
        private val scene: Scene2,
        private val startDescription: String?) : () -> Unit {

    override fun invoke() {
        if (!FlagGate.isDurationReportEnabled() && UserStat.enabled.get()) {
            return
        }
        val json = JSONObject()
        // Written under two keys; a null description puts nothing, as org.json drops a key put
        // with null.
        json.put("up_description", startDescription)
        json.put("start_des", startDescription)
        TimeAxisManager.startScene(scene, json)
    }
}
