package com.tt.android.qualitystat.core

import org.json.JSONObject

/**
 * Where UserStat's events are sent: the TEA (app log) and Slardar (monitor) channels.
 */
interface QualityConfig {
    fun sendTeaEvent(eventName: String, params: JSONObject)

    fun sendSlardarEvent(eventName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?)
}
