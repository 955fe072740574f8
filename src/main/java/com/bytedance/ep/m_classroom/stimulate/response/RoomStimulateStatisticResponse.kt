/*
 * Response carrying the awards sent in a room under sent_awards; the list stays null if the key is
 * absent.
 */
package com.bytedance.ep.m_classroom.stimulate.response

import com.bytedance.ep.m_classroom.network.SDKApiResponse
import com.bytedance.ep.m_classroom.stimulate.common.Award
import com.google.gson.annotations.SerializedName

class RoomStimulateStatisticResponse : SDKApiResponse() {
    @field:SerializedName("sent_awards")
    var awards: List<Award>? = null
}
