/*
 * Holds one material record as Gson-mapped mutable fields that can also go through Java
 * serialization. Each of equals, hashCode and toString first hands its call to PatchProxy.proxy
 * with the shared changeQuickRedirect, and the body below runs only when that result is not
 * supported. equals and hashCode read the same nine fields, so records that compare equal also
 * hash equal.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * materialType and status are plain Ints rather than enums, so any number read from JSON is stored
 * unchecked.
 */
data class ImMaterial(
    // 素材id
    @JvmField @SerializedName("material_id") var materialId: Long = 0L,
    // 组织id
    @JvmField @SerializedName("org_id") var orgId: Long = 0L,
    // 用户id
    @JvmField @SerializedName("user_id") var userId: Long = 0L,
    // 用户名
    @JvmField @SerializedName("user_name") var userName: String? = null,
    // 素材信息
    @JvmField @SerializedName("material_info") var materialInfo: String? = null,
    // 素材类型
    @JvmField @SerializedName("material_type") var materialType: Int = 0,
    // 创建时间
    @JvmField @SerializedName("create_time") var createTime: Long = 0L,
    // 修改时间
    @JvmField @SerializedName("modify_time") var modifyTime: Long = 0L,
    // 素材状态
    @JvmField @SerializedName("status") var status: Int = 0
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Changing this value makes Java deserialization of instances serialized earlier fail with
         * InvalidClassException.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        return PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27447).let {
            // If the proxy reports isSupported, its result is cast to Boolean and returned, and
            // the field comparison is skipped; a non-Boolean result would throw
            // ClassCastException.
            if (it.isSupported) return@let it.result as Boolean
            if (this === other) return true
            if (other !is ImMaterial) return false
            if (materialId != other.materialId) return false
            if (orgId != other.orgId) return false
            if (userId != other.userId) return false
            if (userName != other.userName) return false
            if (materialInfo != other.materialInfo) return false
            if (materialType != other.materialType) return false
            if (createTime != other.createTime) return false
            if (modifyTime != other.modifyTime) return false
            return status == other.status
        }
    }

    override fun hashCode(): Int {
        return PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27446).let {
            if (it.isSupported) return@let it.result as Int
            // Folds the fields in declaration order with a multiplier of 31: Long fields add
            // Long.hashCode, Int fields add directly, and a null string adds 0.
            var result = materialId.hashCode()
            result = 31 * result + orgId.hashCode()
            result = 31 * result + userId.hashCode()
            result = 31 * result + (userName?.hashCode() ?: 0)
            result = 31 * result + (materialInfo?.hashCode() ?: 0)
            result = 31 * result + materialType
            result = 31 * result + createTime.hashCode()
            result = 31 * result + modifyTime.hashCode()
            result = 31 * result + status
            return result
        }
    }

    override fun toString(): String {
        return PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27448).let {
            if (it.isSupported) return@let it.result as String
            "ImMaterial(materialId=$materialId, orgId=$orgId, userId=$userId, userName=$userName, materialInfo=$materialInfo, materialType=$materialType, createTime=$createTime, modifyTime=$modifyTime, status=$status)"
        }
    }

}
