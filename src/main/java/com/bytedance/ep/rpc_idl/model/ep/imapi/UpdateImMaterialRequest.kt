/*
 * Holds the four fields of a material update request as a Gson-mapped, Serializable value, with
 * every field nullable and defaulting to null. equals, hashCode and toString first defer to
 * PatchProxy.proxy. Otherwise they compare, hash or print the four fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The boxed nullable types let null stand apart from 0. Under Gson's default settings, null fields
 * are left out of serialized JSON.
 */
data class UpdateImMaterialRequest(@SerializedName("material_id") var materialId: Long? = null,
                                   @SerializedName("material_type") var materialType: Int? = null,
                                   @SerializedName("material_info") var materialInfo: String? = null,
                                   @SerializedName("status") var status: Int? = null
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27708)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is UpdateImMaterialRequest) return false

        // Boxed Long and Int values compare by value with ==, and null equals only null.
        if (materialId != other.materialId) return false
        if (materialType != other.materialType) return false
        if (materialInfo != other.materialInfo) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27707)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // The nullable hashCode() returns 0 for null, so an all-null request hashes to 0. With
        // materialId 1 and the rest null, the steps give 1, 31, 961 and 29791.
        var result = materialId.hashCode()
        result = 31 * result + materialType.hashCode()
        result = 31 * result + (materialInfo?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27710)
        if (patch.isSupported) {
            return patch.result as String
        }
        // Null fields print as the text null.
        return "UpdateImMaterialRequest(materialId=$materialId, materialType=$materialType, materialInfo=$materialInfo, status=$status)"
    }
}
