/*
 * Wraps the judge_result list of CorrectionResult entries, null when absent.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class JudgeResult : Serializable {

    @SerializedName("judge_result")
    var judgeResult: ArrayList<CorrectionResult>? = null

}
