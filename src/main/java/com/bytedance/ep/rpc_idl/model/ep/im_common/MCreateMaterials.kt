/*
 * Holds the two inputs for creating a material, a type number and an info string. Equality and
 * hashing cover both fields, and each method is first offered to PatchProxy.proxy.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCreateMaterials(
    @JvmField @SerializedName("material_type") var materialType: Int = 0,
    @JvmField @SerializedName("material_info") var materialInfo: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed version for Java serialization; changing it makes forms serialized earlier fail to
         * deserialize.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        return PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27461).let {
            if (it.isSupported) return@let it.result as Boolean
            if (this === other) return true
            // Any other type is unequal, including an ImMaterial with the same two values.
            if (other !is MCreateMaterials) return false
            if (materialType != other.materialType) return false
            if (materialInfo != other.materialInfo) return false
            return true
        }
    }

    override fun hashCode(): Int {
        return PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27460).let {
            if (it.isSupported) return@let it.result as Int
            // Example: materialType 2 with materialInfo null gives 2*31+0 = 62; the same type with
            // a non-null info string adds that string's hash instead of 0.
            var result = materialType
            result = 31 * result + (materialInfo?.hashCode() ?: 0)
            return result
        }
    }

    override fun toString(): String {
        return PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27462).let {
            if (it.isSupported) return@let it.result as String
            "MCreateMaterials(materialType=$materialType, materialInfo=$materialInfo)"
        }
    }

}
