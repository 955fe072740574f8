package com.tt.android.qualitystat.config

import com.tt.android.qualitystat.UserStat

/**
 * What UserStat's flag lets through, and the time axis' limits.
 */
object FlagGate {

    class Config {
        /** Events older than this are dropped (unmatched starts and ends are reported then). */
        fun getExpireDuration(): Long = 10 * 60 * 1000L

        fun getMaxQueueSize(): Int = 490

        /** Shorter durations are not reported. */
        fun getMinStatDuration(): Long = 0L

        /** The same start (scene and extra) again within this many ms is a repeat. */
        fun getStartInterval(): Long = 500L

        fun getEndInterval(): Long = 500L
    }

    private val config = Config()

    fun getConfig(): Config = config

    fun isDurationReportEnabled(): Boolean = UserStat.userFlag.durationEnabled

    fun isErrorReportEnabled(): Boolean = UserStat.userFlag.errorEnabled
}
