/*
 * Lists three introduction kinds whose Gson names are the text form of their value, so JSON
 * carries 1, 2 or 3 rather than the constant names.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class IntroductionType(@JvmField val value: Int) {
    @SerializedName("1")
    TeacherCertification(1),
    @SerializedName("2")
    SystemInformation(2),
    @SerializedName("3")
    FreeRefund(3);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
