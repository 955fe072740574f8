/*
 * Carries a student's grade number and grade name from JSON through Gson, and is
 * Java-serializable. Its equals, hashCode and toString return the PatchProxy result when that
 * result is isSupported, and otherwise compare, hash or print the two fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.modeluser

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StudentExtra(

@SerializedName("grade")
@JvmField var grade: Int = 0,

@SerializedName("grade_name")
@JvmField var gradeName: String? = null
) : Serializable {
override fun equals(other: Any?): Boolean {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28416);
  if (patch.isSupported) {
      return patch.result as Boolean;
  }
  if (this === other) {
        return true
    }
    if (other !is StudentExtra) {
        return false
    }
    if (grade != other.grade) {
        return false
    }
    if (gradeName != other.gradeName) {
        return false
    }
    return true
}
override fun hashCode(): Int {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28415);
  if (patch.isSupported) {
      return patch.result as Int;
  }
  // For grade 3 and a null gradeName the result is 3 * 31 + 0 = 93; grade 0 with no name hashes to
  // 0.
  var result = grade
    result = 31 * result + (gradeName?.hashCode() ?: 0)
    return result
}
override fun toString(): String {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28417);
  if (patch.isSupported) {
      return patch.result as String;
  }
  // A null gradeName prints as the text null.
  return "StudentExtra(grade=$grade, gradeName=${gradeName.toString()})"
}
companion object {
  private const val serialVersionUID: Long = 1L;

  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null;
}
}
