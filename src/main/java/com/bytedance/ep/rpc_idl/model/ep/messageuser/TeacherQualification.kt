/*
 * Describes one qualification a teacher holds within a category: contract images and date, plus
 * qualification id, images and date. Dates are Long values defaulting to 0, image lists default to
 * null, and all five fields are mutable vars exposed as Java fields. Instances sit inside
 * CategoryQualification.qualifications, so that class's equals and hashCode reach these methods
 * element by element through List equality.
 */
package com.bytedance.ep.rpc_idl.model.ep.messageuser

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TeacherQualification(
    /** 课程合同 **/
    @JvmField
    @SerializedName("contract_img")
    var contractImg: List<String>? = null,
    /** 课程合同有效期 **/
    @JvmField
    @SerializedName("contract_date")
    var contractDate: Long = 0L,
    /** 具体资质id **/
    @JvmField
    @SerializedName("qualification_id")
    var qualificationId: Long = 0L,
    /** 资质图片 **/
    @JvmField
    @SerializedName("qualification_img")
    var qualificationImg: List<String>? = null,
    /** 资质有效期 **/
    @JvmField
    @SerializedName("qualification_date")
    var qualificationDate: Long = 0L
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27939)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is TeacherQualification) return false
        // Image lists use List equality: element order matters, and null differs from an empty
        // list.
        if (contractImg != other.contractImg) return false
        if (contractDate != other.contractDate) return false
        if (qualificationId != other.qualificationId) return false
        if (qualificationImg != other.qualificationImg) return false
        if (qualificationDate != other.qualificationDate) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27938)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Int)
        }
        // Hashing starts from the first field rather than from a seed, so an instance with every
        // field at its default hashes to 0.
        var result = contractImg?.hashCode() ?: 0
        result = 31 * result + contractDate.hashCode()
        result = 31 * result + qualificationId.hashCode()
        result = 31 * result + (qualificationImg?.hashCode() ?: 0)
        // Example: with only qualificationId set to 7, the steps give 0, 0, 7, 31 * 7 = 217, then
        // 31 * 217 = 6727. Changing any field after the object is used as a hash key or set
        // element changes this value, so later lookups miss the entry.
        result = 31 * result + qualificationDate.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27942)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as String)
        }
        return "TeacherQualification(contractImg=$contractImg, contractDate=$contractDate, qualificationId=$qualificationId, qualificationImg=$qualificationImg, qualificationDate=$qualificationDate)"
    }

    companion object {
        private const val serialVersionUID: Long = 0x1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
