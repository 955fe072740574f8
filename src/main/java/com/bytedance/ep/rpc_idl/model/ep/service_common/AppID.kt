/*
 * Names each app by a numeric id, and Gson uses the @SerializedName string, so JSON "4783" or 4783
 * reads as StudentPC. The ids are not contiguous, so any conversion must go through value rather
 * than ordinal.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class AppID (
    @JvmField
    val value: Int
) {
    @SerializedName("2989")
    Student(2989),
    @SerializedName("3801")
    StudentWeb(3801),
    @SerializedName("4783")
    StudentPC(4783),
    @SerializedName("3280")
    Teacher(3280),
    @SerializedName("5319")
    TeacherMobile(5319),
    @SerializedName("5368")
    Organization(5368);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
