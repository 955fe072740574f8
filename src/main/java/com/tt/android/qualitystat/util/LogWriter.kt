package com.tt.android.qualitystat.util

import com.bytedance.ep.qualitystat.base.QualityLogger

/**
 * UserStat's record of the errors it is given, in the quality stats' log.
 */
object LogWriter {
    fun write(line: String) {
        QualityLogger.info("UserStat", line)
    }
}
