/*
 * Enumerates OAuth platforms, each tied to a number that serves as its Gson JSON name and is
 * repeated in value as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.user

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * oauth 平台类型
 */
enum class OauthPlatform(val value:Int) {
    /**
     * Only the string "0" maps to Unknow; these annotations do not make it a fallback for
     * unmatched input.
     */
    @SerializedName("0")
    Unknow(0),
    @SerializedName("1")
    DouYin(1),
    @SerializedName("2")
    TouTiao(2),
    @SerializedName("3")
    Apple(3),
    @SerializedName("4")
    HuoShan(4);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
