/*
 * Carries a batch of MCreateMaterials entries under the JSON key materials as a Java-serializable
 * request. The three overrides defer to PatchProxy through the shared changeQuickRedirect when it
 * reports isSupported. Otherwise they compare, hash or print the materials list.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.rpc_idl.model.ep.im_common.MCreateMaterials
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCreateImMaterialRequest(
    @JvmField
    @SerializedName("materials")
    var materials: kotlin.collections.List<MCreateMaterials>? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27637)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is MCreateImMaterialRequest) {
            return false
        }
        // List equality compares elements pairwise in order. The same materials in a different
        // order make two requests unequal, and so does an empty list compared with null.
        if (materials != other.materials) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27636)
        if (result.isSupported) {
            return result.result as Int
        }
        // List hashCode also depends on element order; an empty list hashes to 1 while a null list
        // gives 0.
        return materials?.hashCode() ?: 0
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27638)
        if (result.isSupported) {
            return result.result as String
        }
        return "MCreateImMaterialRequest(materials=$materials)"
    }
}
