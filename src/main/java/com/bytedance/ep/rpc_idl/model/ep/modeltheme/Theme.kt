/*
 * Holds a titled image with a target schema string, filled from JSON by Gson through the
 * SerializedName keys and Java-serializable. Each of equals, hashCode and toString first passes
 * its call to PatchProxy with the shared changeQuickRedirect and returns the proxied result when
 * it reports isSupported; otherwise it runs the field-by-field body below.
 */
package com.bytedance.ep.rpc_idl.model.ep.modeltheme

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Theme(

@SerializedName("title")
@JvmField var title: String? = null,

@SerializedName("image")
@JvmField var image: Image? = null,

@SerializedName("target_schema")
@JvmField var targetSchema: String? = null
) : Serializable {
override fun equals(other: Any?): Boolean {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28407);
  if (patch.isSupported) {
      return patch.result as Boolean;
  }
  if (this === other) {
        return true
    }
    if (other !is Theme) {
        return false
    }
    if (title != other.title) {
        return false
    }
    if (image != other.image) {
        return false
    }
    if (targetSchema != other.targetSchema) {
        return false
    }
    return true
}
override fun hashCode(): Int {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28406);
  if (patch.isSupported) {
      return patch.result as Int;
  }
  // A null field hashes as 0, so a Theme with every field null hashes to 0, and one with only a
  // title hashes to that title's hash times 961 (31 squared).
  var result = title?.hashCode() ?: 0
    result = 31 * result + (image?.hashCode() ?: 0)
    // targetSchema is nullable, so this resolves to Kotlin's Any?.hashCode extension, which also
    // yields 0 for null and keeps the pattern of the lines above.
    result = 31 * result + targetSchema.hashCode()
    return result
}
override fun toString(): String {
  val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28408);
  if (patch.isSupported) {
      return patch.result as String;
  }
  return "Theme(title=${title.toString()}, image=${image.toString()}, targetSchema=${targetSchema.toString()})"
}
companion object {
  private const val serialVersionUID: Long = 1L;

  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null;
}
}
