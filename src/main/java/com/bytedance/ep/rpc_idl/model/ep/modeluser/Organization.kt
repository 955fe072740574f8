/*
 * Describes an organization with numeric and string forms of both its own id and its owner's id,
 * plus type, name, logo and intro, mapped from JSON keys by Gson and Java-serializable. equals,
 * hashCode and toString each ask PatchProxy first with the shared changeQuickRedirect and return
 * its result when isSupported; otherwise they fall through to comparing, hashing or printing all
 * eight fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modeluser

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Organization(

@SerializedName("org_id")
@JvmField var orgId: Long = 0L,

@SerializedName("org_id_str")
@JvmField var orgIdStr: String? = null,

@SerializedName("owner_id")
@JvmField var ownerId: Long = 0L,

@SerializedName("owner_id_str")
@JvmField var ownerIdStr: String? = null,

@SerializedName("org_type")
@JvmField var orgType: Int = 0,

@SerializedName("org_name")
@JvmField var orgName: String? = null,

@SerializedName("org_logo")
@JvmField var orgLogo: Image? = null,

@SerializedName("org_intro")
@JvmField var orgIntro: String? = null
) : Serializable {
override fun equals(other: Any?): Boolean {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28412);
  if (patch.isSupported) {
      return patch.result as Boolean;
  }
  if (this === other) {
        return true
    }
    if (other !is Organization) {
        return false
    }
    // orgId and orgIdStr are checked separately, so two objects with the same numeric id but a
    // different or missing string form are not equal.
    if (orgId != other.orgId) {
        return false
    }
    if (orgIdStr != other.orgIdStr) {
        return false
    }
    if (ownerId != other.ownerId) {
        return false
    }
    if (ownerIdStr != other.ownerIdStr) {
        return false
    }
    if (orgType != other.orgType) {
        return false
    }
    if (orgName != other.orgName) {
        return false
    }
    if (orgLogo != other.orgLogo) {
        return false
    }
    if (orgIntro != other.orgIntro) {
        return false
    }
    return true
}
override fun hashCode(): Int {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28411);
  if (patch.isSupported) {
      return patch.result as Int;
  }
  // Long.hashCode folds the high and low 32 bits together with xor, so orgId 5 gives 5; the Int
  // arithmetic that follows wraps on overflow rather than failing.
  var result = orgId.hashCode()
    result = 31 * result + (orgIdStr?.hashCode() ?: 0)
    result = 31 * result + ownerId.hashCode()
    result = 31 * result + (ownerIdStr?.hashCode() ?: 0)
    // orgType is already an Int and is added as is, without a hashCode call.
    result = 31 * result + orgType
    result = 31 * result + (orgName?.hashCode() ?: 0)
    result = 31 * result + (orgLogo?.hashCode() ?: 0)
    result = 31 * result + orgIntro.hashCode()
    return result
}
override fun toString(): String {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28413);
  if (patch.isSupported) {
      return patch.result as String;
  }
  return "Organization(orgId=$orgId, orgIdStr=${orgIdStr.toString()}, ownerId=$ownerId, ownerIdStr=${ownerIdStr.toString()}, orgType=$orgType, orgName=${orgName.toString()}, orgLogo=${orgLogo.toString()}, orgIntro=${orgIntro.toString()})"
}
companion object {
  /**
   * Kept fixed so that Java serialization accepts streams written earlier by this class as
   * compatible.
   */
  private const val serialVersionUID: Long = 1L;

  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null;
}
}
