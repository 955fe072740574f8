/*
 * Enum of resource types whose Gson wire form is the string of each constant's value field.
 */
package com.bytedance.ep.rpc_idl.model.ep.judge_task

import com.google.gson.annotations.SerializedName

// 优秀试卷资源类型
enum class ExcellentPaperType (val value: Int) {
    @SerializedName("1")
    SendToIM(1),    // 分发到IM
    @SerializedName("2")
    SendToCellDetail(2),    // 分发到单元详情
    ;

    companion object
}
