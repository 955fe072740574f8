/*
 * Response holding three lists of the same Award type, read from the medals, awards and honors
 * keys; any key that is absent leaves its list null.
 */
package com.bytedance.ep.m_classroom.stimulate.response

import com.bytedance.ep.m_classroom.network.SDKApiResponse
import com.bytedance.ep.m_classroom.stimulate.common.Award
import com.google.gson.annotations.SerializedName

class UserStimulateStatisticResponse : SDKApiResponse() {
    @field:SerializedName("medals")
    var medals: List<Award>? = null
    @field:SerializedName("awards")
    var awards: List<Award>? = null
    @field:SerializedName("honors")
    var honors: List<Award>? = null
}
