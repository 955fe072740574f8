/*
 * Lists three growth-score states. Gson maps each constant by its digit string, and value repeats
 * that number as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.growscore

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/** 成长分状态 **/
enum class GrowScoreStatus(@JvmField val value: Int) {
    /** 可获得 **/
    @SerializedName("1") Normal(1),
    /** 部分可获得 **/
    @SerializedName("2") PartlyValid(2),
    /** 无效场景 **/
    @SerializedName("3") Invalid(3);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
