/*
 * Gathers teacher profile data from JSON via Gson: labels, settlement and selection flags, a
 * certificate id in numeric and string form, real name and avatar, statistics, authentication
 * strings and works; the class is Java-serializable. equals, hashCode and toString each first call
 * PatchProxy with the shared changeQuickRedirect and return the proxied result when isSupported.
 * Otherwise equals returns false at the first of the ten fields that differs, and hashCode and
 * toString walk the same fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modeluser

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.user.UserLabel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TeacherExtra(

@SerializedName("tags")
@JvmField var tags: List<UserLabel>? = null,

@SerializedName("is_settled")
@JvmField var isSettled: Boolean = false,

@SerializedName("teacher_cert_id")
@JvmField var teacherCertId: Long = 0L,

@SerializedName("real_name")
@JvmField var realName: String? = null,

@SerializedName("real_avatar")
@JvmField var realAvatar: Image? = null,

@SerializedName("teacher_cert_id_str")
@JvmField var teacherCertIdStr: String? = null,

@SerializedName("teacher_statistics")
@JvmField var teacherStatistics: TeacherStatistics? = null,

@SerializedName("authentication")
@JvmField var authentication: List<String>? = null,

@SerializedName("opus")
@JvmField var opus: List<TeacherOpusModel>? = null,

@SerializedName("has_selected")
@JvmField var hasSelected: Boolean = false
) : Serializable {
override fun equals(other: Any?): Boolean {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28421);
  if (patch.isSupported) {
      return patch.result as Boolean;
  }
  if (this === other) {
        return true
    }
    if (other !is TeacherExtra) {
        return false
    }
    // List fields are compared with ==, so equality depends on element order and on the elements'
    // own equals, not on identity; a null list and an empty list are not equal.
    if (tags != other.tags) {
        return false
    }
    if (isSettled != other.isSettled) {
        return false
    }
    if (teacherCertId != other.teacherCertId) {
        return false
    }
    if (realName != other.realName) {
        return false
    }
    if (realAvatar != other.realAvatar) {
        return false
    }
    if (teacherCertIdStr != other.teacherCertIdStr) {
        return false
    }
    if (teacherStatistics != other.teacherStatistics) {
        return false
    }
    if (authentication != other.authentication) {
        return false
    }
    if (opus != other.opus) {
        return false
    }
    if (hasSelected != other.hasSelected) {
        return false
    }
    return true
}
override fun hashCode(): Int {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28420);
  if (patch.isSupported) {
      return patch.result as Int;
  }
  var result = tags?.hashCode() ?: 0
    // Booleans contribute 1 or 0. With only isSettled true and every other field null, false or 0,
    // the result is 31 to the eighth power, wrapped to Int.
    result = 31 * result + (if (isSettled) 1 else 0)
    result = 31 * result + teacherCertId.hashCode()
    result = 31 * result + (realName?.hashCode() ?: 0)
    result = 31 * result + (realAvatar?.hashCode() ?: 0)
    result = 31 * result + (teacherCertIdStr?.hashCode() ?: 0)
    result = 31 * result + (teacherStatistics?.hashCode() ?: 0)
    result = 31 * result + (authentication?.hashCode() ?: 0)
    result = 31 * result + (opus?.hashCode() ?: 0)
    result = 31 * result + (if (hasSelected) 1 else 0)
    return result
}
override fun toString(): String {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28424);
  if (patch.isSupported) {
      return patch.result as String;
  }
  // tags and opus print through their lists' toString, and any null field prints as null.
  return "TeacherExtra(tags=$tags, isSettled=$isSettled, teacherCertId=$teacherCertId, realName=${realName.toString()}, realAvatar=${realAvatar.toString()}, teacherCertIdStr=${teacherCertIdStr.toString()}, teacherStatistics=${teacherStatistics.toString()}, authentication=${authentication.toString()}, opus=$opus, hasSelected=$hasSelected)"
}
companion object {
  private const val serialVersionUID: Long = 1L;

  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null;
}
}
