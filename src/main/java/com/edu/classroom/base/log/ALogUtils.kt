/*
 * Starts an ALog upload and guards it with one flag so that a second request is rejected while one
 * is pending. The uploadALog method checks the config, wraps flushAndShardLog in e and
 * onUploadResult in d, and passes both to ApmMonitor.a. Only onUploadResult clears the flag.
 */
package com.edu.classroom.base.log

import com.bytedance.apm.a.d
import com.bytedance.apm.a.e
import com.bytedance.apm.ApmMonitor
import com.ss.android.agilelogger.ALog
import org.json.JSONObject

internal object ALogUtils {

    /**
     * Not synchronized. Set after ApmMonitor.a is called and cleared only in onUploadResult, so an
     * upload whose callback never arrives blocks every later call.
     */
    private var isUpdating = false

    /**
     * The timestamps are divided by 1000 with integer division, so 1999 becomes 1.
     */
    fun uploadALog(startTs: Long, endTs: Long, scene: String) {
        if (isUpdating) {
            ClassroomLogger.e("ALogUtils#uploadALogInternal, stop upload because isUpdating")
            return
        }
        // only upload ALog file if the ALog logPath is not empty
        if (ALog.sConfig == null || ALog.sConfig.g().isNullOrEmpty()) {
            // Picks the log text from whichever of the two checks failed. A null sConfig is tested
            // first, so g() is never read on null.
            val errorMsg = if (ALog.sConfig == null) "ALog.sConfig is null" else "ALog logDirPath is empty!"
            ClassroomLogger.w("ALogUtils#uploadALogInternal fail: $errorMsg")
            return
        }
        // Wraps flushAndShardLog in e. Any exception thrown there is caught and logged, not
        // propagated.
        val observer = e { flushAndShardLog() }
        val callback = d { result, res -> onUploadResult(result, res) }

        ApmMonitor.a(ALog.sConfig.g(), startTs / 1000, endTs / 1000,
                scene, observer, callback)
        // The flag is set only after the call returns, so the rejection above applies to calls
        // made from then on.
        isUpdating = true
    }

    private fun flushAndShardLog() {
        try {
            ALog.flush()
            ALog.forceLogSharding()
            ClassroomLogger.i("ALogUtils#uploadALogInternal#observer, forceLogSharding")
            // Blocks the calling thread for one second after sharding. An interruption is caught
            // by the generic handler below.
            Thread.sleep(1000)
        } catch (e: Exception) {
            ClassroomLogger.e("ALogUtils#uploadALogInternal#observer, Error in flush ALog to file!", e)
        }
    }

    /**
     * Clears the guard whatever the result, so a failed upload still allows a retry.
     */
    private fun onUploadResult(result: Boolean, res: JSONObject?) {
        ClassroomLogger.i("ALogUtils#uploadALogInternal#callback, success=$result, res=$res")
        isUpdating = false
    }
}
