/*
 * Gson model of a quality reason, which reads the JSON description field into desc.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import com.google.gson.annotations.SerializedName

data class QualityReason(
    @SerializedName("code") val code: Int,
    @SerializedName("description") val desc: String
)
