package com.tt.android.qualitystat.config

/**
 * Which quality reports are on: durations (the time axis) and errors.
 */
data class QualityFlag(val durationEnabled: Boolean, val errorEnabled: Boolean) {
    companion object {
        fun defaultFlag() = QualityFlag(durationEnabled = true, errorEnabled = true)
    }
}
