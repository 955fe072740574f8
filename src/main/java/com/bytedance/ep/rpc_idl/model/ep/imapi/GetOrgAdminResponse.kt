/*
 * Holds three optional lists of OrgUserInfo decoded from the JSON keys owner_list, admin_list and
 * teacher_list. A key missing from the JSON leaves its list null, so callers must check it before
 * iterating.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.rpc_idl.model.ep.modelgroup.OrgUserInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetOrgAdminResponse(
    @SerializedName("owner_list")
    @JvmField
    var ownerList: MutableList<OrgUserInfo>? = null,
    @SerializedName("admin_list")
    @JvmField
    var adminList: MutableList<OrgUserInfo>? = null,
    @SerializedName("teacher_list")
    @JvmField
    var teacherList: MutableList<OrgUserInfo>? = null
): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
