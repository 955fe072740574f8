/*
 * Gson model of a quality entry: its type string and a nested reason.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import com.google.gson.annotations.SerializedName

data class Quality(
    @SerializedName("quality_type") val type: String,
    @SerializedName("reason") val reason: QualityReason
)
