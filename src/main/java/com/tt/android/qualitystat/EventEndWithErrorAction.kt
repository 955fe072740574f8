/*
 * Records an error ending for a scene: merges extra with end_with_error and error_reason, reports
 * the error when the scene is active, then ends the scene with the same JSON. Error reporting and
 * scene ending are gated separately, and each gate is open whenever UserStat.enabled is false.
 */
package com.tt.android.qualitystat

import com.tt.android.qualitystat.config.FlagGate
import com.tt.android.qualitystat.base.EventParams
import com.bytedance.ep.qualitystat.base.QualityLogger as QualityStatLog
import com.bytedance.ep.qualitystat.constants.Scene2
import com.tt.android.qualitystat.duration.TimeAxisManager
import com.tt.android.qualitystat.report.StatReporter
import org.json.JSONObject

internal class EventEndWithErrorAction(
        private val extra: JSONObject?,
        private val errorReason: String?,
        private val scene: Scene2,
        private val isNetworkError: Boolean,
        private val operationType: String) : () -> Unit {

    override fun invoke() {
        val params = EventParams()
        params.putAll(extra)
        params.put("end_with_error", 1)
        params.put("error_reason", errorReason)

        val json = params.build()

        if (FlagGate.isErrorReportEnabled() || !UserStat.enabled.get()) {
            // This check runs before endScene below, so it sees the scene's state before this
            // action ends it.
            if (TimeAxisManager.isStarting(scene)) {
                val type = if (isNetworkError) "Network" else "Other"

                StatReporter.report(scene, operationType, type, json)
            } else {
                QualityStatLog.warn("No matched START event , Ignore this error: " + errorReason)
            }
        }
        if (FlagGate.isDurationReportEnabled() || !UserStat.enabled.get()) {
            TimeAxisManager.endScene(scene, json)
        }
    }
}
