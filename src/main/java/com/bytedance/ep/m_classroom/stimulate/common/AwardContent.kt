/*
 * Groups an award id with two lists of Award, the obtained awards and the total awards, all read
 * from JSON. The lists have private setters, so outside code can read them but only Gson's
 * reflective deserialization fills them.
 */
package com.bytedance.ep.m_classroom.stimulate.common

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AwardContent : Serializable {
    @SerializedName("award_id")
    var awardId: String? = null
    @SerializedName("obtained_awards")
    var obtainedAwards: List<Award>? = null
        private set
    @SerializedName("total_awards")
    var totalAwards: List<Award>? = null
        private set
    override fun toString(): String {
        return "AwardContent { awardId => $awardId, obtainedAwards => $obtainedAwards, total_awards => $totalAwards }"
    }
}
