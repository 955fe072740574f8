/*
 * Enumerates the channel categories as integer codes, each tied by Gson's @SerializedName to the
 * same number written as a string, so the JSON name and the value field carry the same code. A
 * name not listed here reads back as null through Gson's enum mapping.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicommon

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ChannelIdentity(@JvmField val value: Int) {
    // 推荐
    @SerializedName("100")
    Recommend(100),

    // 职业通用
    @SerializedName("101")
    Vocational(101),

    // 爱好兴趣
    @SerializedName("102")
    Interest(102),

    // 升学考证
    @SerializedName("103")
    Schooling(103),

    // 语言
    @SerializedName("104")
    Language(104),

    // 消遣
    @SerializedName("105")
    Avocation(105),

    // 考证
    @SerializedName("106")
    Certificate(106),

    // 外语
    @SerializedName("107")
    English(107),

    // 财商
    @SerializedName("108")
    Business(108),

    // 甄选
    @SerializedName("109")
    Selection(109),

    // 测试
    @SerializedName("200")
    Test(200),

    // 所有
    @SerializedName("0")
    AllType(0);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
