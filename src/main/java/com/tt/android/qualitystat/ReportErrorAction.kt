/*
 * Forwards an error to UserStat.reportError with the network flag mapped to the type Network or
 * Other; gating and the background dispatch happen there, not here.
 */
package com.tt.android.qualitystat

import com.bytedance.ep.qualitystat.constants.Scene2
import org.json.JSONObject

internal class ReportErrorAction(
        private val scene: Scene2,
        private val operationType: String,
        private val isNetworkError: Boolean,
        private val errorReason: String?,
        private val extra: JSONObject?) : () -> Unit {

    override fun invoke() {
        UserStat.reportError(scene, operationType, if (isNetworkError) "Network" else "Other", errorReason, extra)
    }
}
