/*
 * Ends the scene with extra on TimeAxisManager, the same call EventEndAction and EventFailAction
 * make, skipped only when duration reporting is off while UserStat.enabled is true.
 */
package com.tt.android.qualitystat

import com.tt.android.qualitystat.config.FlagGate
import com.bytedance.ep.qualitystat.constants.Scene2
import com.tt.android.qualitystat.duration.TimeAxisManager
import org.json.JSONObject

internal class EventSuccessAction(
        private val scene: Scene2,
        private val extra: JSONObject?) : () -> Unit {

    override fun invoke() {
        if (!FlagGate.isDurationReportEnabled() && UserStat.enabled.get()) {
            return
        }
        TimeAxisManager.endScene(scene, extra)
    }
}
