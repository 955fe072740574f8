/*
 * Names three audit status codes. Each constant's value field holds the same number as its
 * serialized name, so Gson maps the JSON value "1" to AllItenAuditFail.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class PaperAuditStatusEnum private constructor(@JvmField public val value: Int) {
    @SerializedName("0") StatusDefault(0),
    @SerializedName("1") AllItenAuditFail(1),
    @SerializedName("2") SomeItemAuditFail(2);

    companion object PaperAuditStatusEnumCompanion {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
