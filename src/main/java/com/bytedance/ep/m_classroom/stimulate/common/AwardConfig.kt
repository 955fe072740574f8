/*
 * Gson-mapped Serializable model holding an event's key, name and award list; each field stays
 * null when missing from JSON.
 */
package com.bytedance.ep.m_classroom.stimulate.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AwardConfig : Serializable {

    @SerializedName("event_key")
    var eventKey: String? = null

    @SerializedName("event_name")
    var eventName: String? = null

    @SerializedName("awards")
    var awards: List<Award>? = null
}
