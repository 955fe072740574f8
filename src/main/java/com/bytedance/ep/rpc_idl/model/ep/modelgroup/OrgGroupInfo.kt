/*
 * Holds the course, group and goods details of one group as a Gson-mapped, Serializable value,
 * with each JSON key bound to a property by @SerializedName and absent keys leaving the defaults
 * of null or 0. Each of the equals, hashCode and toString overrides first calls PatchProxy.proxy
 * with the arguments, the receiver, changeQuickRedirect and a fixed int, and returns the proxied
 * result when isSupported is true. Otherwise each runs its own field-by-field logic. equals and
 * hashCode read the same eleven properties, so a property added to one must be added to the other
 * to keep equal objects hashing alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgroup

import com.bytedance.ep.rpc_idl.model.ep.im_common.ImUserInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrgGroupInfo(
    @SerializedName("course_id")
    var courseId: String? = null,
    @SerializedName("course_title")
    var courseTitle: String? = null,
    @SerializedName("group_id")
    var groupId: String? = null,
    @SerializedName("group_name")
    var groupName: String? = null,
    @SerializedName("avatar")
    var avatar: Image? = null,
    @SerializedName("goods_id")
    var goodsId: String? = null,
    @SerializedName("goods_title")
    var goodsTitle: String? = null,
    @SerializedName("create_time")
    var createTime: Long = 0L,
    @SerializedName("group_number")
    var groupNumber: Long = 0L,
    @SerializedName("user_number")
    var userNumber: Long = 0L,
    @SerializedName("admin_list")
    var adminList: List<ImUserInfo>? = null
) : Serializable {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Serialized instances can be read back only while this stays 1; changing it makes older
         * serialized forms fail to deserialize.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        // When the proxy handles the call, its result is cast to Boolean and returned without
        // comparing any field.
        val patchProxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28231)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (this === other) return true
        // Null and any non-OrgGroupInfo argument are unequal; past this check, other is smart-cast
        // so its properties can be read.
        if (other == null || other !is OrgGroupInfo) return false

        // Properties are compared with == in declaration order, and the first mismatch returns
        // false. adminList uses List equality, so the same admins in a different order are
        // unequal.
        if (this.courseId != other.courseId) return false
        if (this.courseTitle != other.courseTitle) return false
        if (this.groupId != other.groupId) return false
        if (this.groupName != other.groupName) return false
        if (this.avatar != other.avatar) return false
        if (this.goodsId != other.goodsId) return false
        if (this.goodsTitle != other.goodsTitle) return false
        if (this.createTime != other.createTime) return false
        if (this.groupNumber != other.groupNumber) return false
        if (this.userNumber != other.userNumber) return false
        if (this.adminList != other.adminList) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28229)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Folds each property as result * 31 + its hash, with null adding 0; Int overflow wraps
        // silently. E.g. with everything null or 0 except createTime = 5: the createTime step
        // gives 5, groupNumber gives 155, userNumber gives 4805, and adminList gives 148955.
        var result = 0
        result = result * 31 + (courseId?.hashCode() ?: 0)
        result = result * 31 + (courseTitle?.hashCode() ?: 0)
        result = result * 31 + (groupId?.hashCode() ?: 0)
        result = result * 31 + (groupName?.hashCode() ?: 0)
        result = result * 31 + (avatar?.hashCode() ?: 0)
        result = result * 31 + (goodsId?.hashCode() ?: 0)
        result = result * 31 + (goodsTitle?.hashCode() ?: 0)
        result = result * 31 + createTime.hashCode()
        result = result * 31 + groupNumber.hashCode()
        result = result * 31 + userNumber.hashCode()
        result = result * 31 + (adminList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28233)
        if (patchProxy.isSupported) return patchProxy.result as String
        val sb = StringBuilder()
        sb.append("OrgGroupInfo(")

        sb.append("courseId=").append(this.courseId).append(", ")
        sb.append("courseTitle=").append(this.courseTitle).append(", ")
        sb.append("groupId=").append(this.groupId).append(", ")
        sb.append("groupName=").append(this.groupName).append(", ")
        sb.append("avatar=").append(this.avatar).append(", ")
        sb.append("goodsId=").append(this.goodsId).append(", ")
        sb.append("goodsTitle=").append(this.goodsTitle).append(", ")
        sb.append("createTime=").append(this.createTime).append(", ")
        sb.append("groupNumber=").append(this.groupNumber).append(", ")
        sb.append("userNumber=").append(this.userNumber).append(", ")
        sb.append("adminList=").append(this.adminList).append(", ")
        // Every property appends a trailing ", ", so this cut removes the last one before the
        // closing parenthesis; null properties print as null.
        sb.setLength(sb.length - 2)
        sb.append(")")
        return sb.toString()
    }
}
