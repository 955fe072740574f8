/*
 * Holds the shared switches for the floating view, plus the one FloatData instance that goes with
 * them. The duration getter feeds FloatShowChecker's show test. updateSession turns the view off
 * whenever a new session id arrives.
 */
package com.bytedance.ep.basebusiness.floatview

import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object FloatConfig {

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    var isEnabled: Boolean = false

    var isDismissed = false

    var isPaused = false

    val data: FloatData = FloatData()

    /** The config itself, under the name its callers reach it by. */
    val instance: FloatConfig
        get() = this

    /**
     * Returns the patched value if the proxy handles the call. Otherwise it returns the experiment
     * value, or -1 when that is null, and FloatShowChecker rejects -1 because it needs a value
     * above 0.
     */
    val duration: Int
        get() {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                FloatConfig.quickRedirect,
                false,
                847
            )
            if (result.isSupported) {
                return result.result as Int
            }
            return DataPlatformExperiments.getFloatViewExperiment(true) ?: -1
        }

    private var lastSessionId: Long = 0

    /**
     * Repeating the stored id does nothing. Since lastSessionId starts at 0, a first call with 0
     * leaves isEnabled unchanged, while any other id sets isEnabled to false and stores the new
     * id.
     */
    fun updateSession(sessionId: Long) {
        if (lastSessionId == sessionId) {
            return
        }
        isEnabled = false
        lastSessionId = sessionId
    }

}
