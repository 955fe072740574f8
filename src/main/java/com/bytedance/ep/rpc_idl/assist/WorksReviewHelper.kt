/*
 * Maps a work's numeric review status to a text key.
 */
@file:JvmName("WorksReviewHelper")

package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksReviewStatus

fun WorksInfo.getReviewStatusText(): String {
    return when (reviewStatus) {
        WorksReviewStatus.Reviewing.value -> "in_review"
        WorksReviewStatus.Passed.value -> "review_pass"
        // An unrecognized status gives an empty string.
        WorksReviewStatus.NoPass.value -> "review_fail"
        else -> ""
    }
}
