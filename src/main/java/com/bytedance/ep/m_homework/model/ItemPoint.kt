/*
 * Holds one point with numeric ids, a class code, a minor value and a name. Only the name setter
 * is guarded by PatchProxy through the shared changeQuickRedirect.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ItemPoint : Serializable {
    @SerializedName("point_id")
    var pointId: Long = 0

    /**
     * The JSON key is class, which Kotlin reserves, so the property is named classType.
     */
    @SerializedName("class")
    var classType: Int = 0

    @SerializedName("minor")
    var minor: Int = 0

    @SerializedName("tree_id")
    var treeId: Long = 0

    @SerializedName("name")
    var name: String = ""
        set(value) {
            // When isSupported is true, name keeps its previous value.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13211).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
