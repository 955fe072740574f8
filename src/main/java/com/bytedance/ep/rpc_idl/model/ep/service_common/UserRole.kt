/*
 * Defines four user roles, numbered 1 to 4, from Student to Owner.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class UserRole(@JvmField val value: Int) {
    /**
     * No role has value 0, so a "0" from the server decodes to null rather than to Student.
     */
    @SerializedName("1") Student(1),
    @SerializedName("2") Teacher(2),
    @SerializedName("3") Admin(3),
    @SerializedName("4") Owner(4),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
