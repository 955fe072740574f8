/*
 * Keys one goods item by id and version, with value equality for use in Gson payloads and Java
 * serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class GoodsIndex(
    @JvmField
    @SerializedName("goods_id")
    public var goodsId: Long = 0,
    @JvmField
    @SerializedName("version")
    public var version: Int = 0
) : Serializable {

   override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is GoodsIndex) {
      return false
    }

    if (goodsId != other.goodsId) {
      return false
    }
    if (version != other.version) {
      return false
    }

    return true
  }

  /**
   * Folds the Long id down to an Int and then combines it with version, so goodsId 7 and version 3
   * give 31 * 7 + 3 = 220. Both fields are mutable vars, so changing one after the object is used
   * as a hash key moves its hash.
   */
  override fun hashCode(): Int {
    var result:Int = goodsId.hashCode()
          result = 31 * result + version
    return result
  }

  override fun toString(): String {
    return "GoodsIndex(goodsId=$goodsId, version=$version)"
  }

  companion object {
    private const val serialVersionUID = 1L
  }
}
