/*
 * Maps question answer codes 0 to 3 to constants for Gson, which reads and writes the
 * SerializedName string and never uses value or the constant name.
 */
package com.bytedance.ep.rpc_idl.model.ep.exam.paper_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class QuestionAnswerType(val value: Int) {
    @SerializedName("0")
    DEFAULT(0),
    @SerializedName("1")
    SUBJECTIVE_QUESTION(1),
    @SerializedName("2")
    OBJECTIVE_QUESTION(2),
    @SerializedName("3")
    NEW_SUBJECTIVE_QUESTION(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
