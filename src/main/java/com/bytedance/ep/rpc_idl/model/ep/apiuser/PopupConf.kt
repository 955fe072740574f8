/*
 * Carries one Gson-mapped flag from the need_device_check key, false when absent, in a
 * Java-serializable object whose equality, hash and text form depend on that flag alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PopupConf(
  @SerializedName("need_device_check")
  var needDeviceCheck: Boolean = false,

) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PopupConf) return false
    if (needDeviceCheck != other.needDeviceCheck) return false

    return true
  }

  override fun hashCode(): Int {
    // Maps true to 1 and false to 0.
    var result = if (needDeviceCheck) 1 else 0
    return result
  }

  override fun toString(): String {
    return "PopupConf(needDeviceCheck=$needDeviceCheck)"
  }
}
