/*
 * Bundles a CourseMaterial, a Cell and a list of Image values, each nullable, read by Gson from
 * snake_case keys. equals, hashCode and toString first ask PatchProxy.proxy using
 * changeQuickRedirect and return its result when isSupported is true. Otherwise they fall through
 * to comparisons, hashing and string building over the same three fields, so equality and hash
 * stay consistent. Nested objects take part through their own equals, hashCode and toString.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.ep.rpc_idl.model.ep.model_course_material.CourseMaterial
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCourseMaterialShareResponse(
  @JvmField
  @SerializedName("course_material")
  var courseMaterial: CourseMaterial? = null,
  @JvmField
  @SerializedName("goods_info")
  var goodsInfo: Cell? = null,
  @JvmField
  @SerializedName("material_pdf_images")
  var materialPdfImages: List<Image>? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26318)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is GetCourseMaterialShareResponse) {
      return false
    } else if (this.courseMaterial != other.courseMaterial) {
      return false
    } else if (this.goodsInfo != other.goodsInfo) {
      return false
    } else if (this.materialPdfImages != other.materialPdfImages) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26317)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // Uses the same 31-multiplier fold, with null counted as 0. For example, with only goodsInfo
    // set the result is goodsInfo.hashCode()*31. An empty image list adds 1, because every empty
    // List hashes to 1.
    var result = courseMaterial?.hashCode() ?: 0
    result *= 31
    result += goodsInfo?.hashCode() ?: 0
    result *= 31
    result += materialPdfImages?.hashCode() ?: 0
    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26319)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "GetCourseMaterialShareResponse(courseMaterial=" + courseMaterial + ", goodsInfo=" + goodsInfo + ", materialPdfImages=" + materialPdfImages + ")"
  }
}
