/*
 * Writes each report as one info line in logcat under the BulletRouter tag; optional fields left
 * null print as null.
 */
package com.bytedance.ies.bullet.service.router

import android.net.Uri
import android.util.Log

/** The router's report of each open: logged, one line an open. */
object RouterReporter {
    fun report(
        bid: String,
        schema: Uri? = null,
        open: Uri? = null,
        uiType: String,
        status: String,
        msg: String? = null,
        costMillis: Long,
        preCostMillis: Long? = null,
        sessionId: String? = null
    ) {
        // Costs are printed raw, in milliseconds.
        Log.i("BulletRouter", "bid=$bid ui=$uiType status=$status schema=$schema open=$open " +
            "msg=$msg cost=$costMillis pre=$preCostMillis session=$sessionId")
    }
}
