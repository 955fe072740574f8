/*
 * Serializable Gson model for one item's correction: per-item results, RankImage images, a remark,
 * and integer status and score fields. The id and the numbers default to 0 when their keys are
 * absent.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import java.io.Serializable
import java.util.ArrayList

class CorrectionResult : Serializable {

    @SerializedName("results")
    var results: ArrayList<Result>? = null

    @SerializedName("item_id")
    var itemId: Long = 0

    @SerializedName("images")
    var images: List<RankImage>? = null

    @SerializedName("remark")
    var remark: String = ""
        set(value) {
            // When the patch hook takes the call, the old remark is kept.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 6212).isSupported) {
                return
            }
            field = value
        }
    @SerializedName("judge_status")
    var judgeStatus = 0

    @SerializedName("score")
    var score: Int = 0

    @SerializedName("item_correct_status")
    var itemCorrectStatus: Int = 0

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
