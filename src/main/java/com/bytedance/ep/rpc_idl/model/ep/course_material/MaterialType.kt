/*
 * Single material type, PDF, with code 1; Gson maps the JSON name "1" to PDF, and any other name
 * deserializes to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_material

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class MaterialType(@JvmField val value: Int) {
    @SerializedName("1") PDF(1);

    public companion object MaterialTypeCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
