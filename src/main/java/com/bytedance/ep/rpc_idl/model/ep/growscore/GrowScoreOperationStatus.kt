/*
 * Lists the outcomes of a growth-score operation call. Gson reads and writes each constant by its
 * digit string, such as "2" for Duplicate, and value keeps the same number as an Int for code.
 */
package com.bytedance.ep.rpc_idl.model.ep.growscore

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/** 调用成长值 API 状态码 **/
enum class GrowScoreOperationStatus(@JvmField val value: Int) {
    /** 成功 **/
    @SerializedName("0") Success(0),
    /** 该用户不满足成长分配置 **/
    @SerializedName("1") ConfNotMatch(1),
    /** 重复上报 **/
    @SerializedName("2") Duplicate(2),
    /** 超过此场景日限 **/
    @SerializedName("3") OverSceneDailyLimit(3),
    /** 不合法 **/
    @SerializedName("4") Invalid(4);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
