/*
 * Value type for TopVideoExperiment holding three flags whose JSON keys are set by SerializedName,
 * each false in the no-argument constructor.
 */
package com.bytedance.ep.libra.experiment_config

import com.google.gson.annotations.SerializedName

data class TopVideoConfig(
    @SerializedName("enable_head_video")
    val enableHeadVideo: Boolean = false,
    @SerializedName("enable_trail_label")
    val enableTrialLabel: Boolean = false,
    @SerializedName("enable_coupon_show")
    val enableCouponShow: Boolean = false
)
