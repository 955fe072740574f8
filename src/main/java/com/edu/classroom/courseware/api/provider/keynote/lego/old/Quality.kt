/*
 * Gson model of an exercise quality assessment: its quality_type string and a QualityReason.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.google.gson.annotations.SerializedName

data class Quality(
        /**
         * 习题质量类型
         */
        @SerializedName("quality_type") val type: String,

        /**
         * 原因
         */
        @SerializedName("reason") val reason: QualityReason
)
