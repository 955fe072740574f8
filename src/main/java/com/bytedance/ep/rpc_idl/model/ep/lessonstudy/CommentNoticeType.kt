/*
 * Single-constant enum; Gson maps MarkImportant to and from the string "1".
 */
package com.bytedance.ep.rpc_idl.model.ep.lessonstudy

import com.google.gson.annotations.SerializedName

enum class CommentNoticeType(val value: Int) {
    @SerializedName("1")
    MarkImportant(1),
    ;

    companion object
}
