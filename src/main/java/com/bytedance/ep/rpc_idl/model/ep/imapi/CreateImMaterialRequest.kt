/*
 * Carries a nullable material type number and a nullable material info string, sent under
 * "material_type" and "material_info". equals, hashCode and toString each let PatchProxy answer
 * first, then fall back to the two fields in declaration order, and Serializable with a fixed
 * serialVersionUID keeps Java serialization stable across builds.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateImMaterialRequest(
    @SerializedName("material_type")
    @JvmField
    var materialType: Int? = null,
    @SerializedName("material_info")
    @JvmField
    var materialInfo: String? = null
): Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long =1L
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27514)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other !is CreateImMaterialRequest) return false

        // Both comparisons use null-safe ==, so two null fields count as equal and an Int compares
        // by value.
        if (materialType != other.materialType) return false
        if (materialInfo != other.materialInfo) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27513)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // Folds the fields with multiplier 31 and treats null as 0: materialType=2 with
        // materialInfo=null gives 2, then 31*2+0=62. Changing field order changes every hash.
        var result = materialType?.hashCode() ?: 0
        result = 31 * result + (materialInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27515)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "CreateImMaterialRequest(materialType=$materialType, materialInfo=$materialInfo)"
    }
}
