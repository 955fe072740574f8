/*
 * Pauses a scene's timing on TimeAxisManager, the counterpart of SceneVisibleAction which
 * continues it; the duration gate can skip the call.
 */
package com.tt.android.qualitystat

import com.tt.android.qualitystat.config.FlagGate
import com.bytedance.ep.qualitystat.constants.Scene2
import com.tt.android.qualitystat.duration.TimeAxisManager

internal class SceneInvisibleAction(
        val scene: Scene2) : () -> Unit {

    override fun invoke() {
        if (!FlagGate.isDurationReportEnabled() && UserStat.enabled.get()) {
            return
        }
        TimeAxisManager.pauseScene(scene)
    }
}
