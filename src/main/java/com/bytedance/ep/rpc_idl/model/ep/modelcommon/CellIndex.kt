/*
 * Identifies one cell by type, id and version. The class is mapped by Gson field names, is
 * Java-serializable, and compares by value field by field.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class CellIndex(
    @JvmField
    @SerializedName("cell_type")
    public var cellType: Int = 0,
    @JvmField
    @SerializedName("cell_id")
    public var cellId: Long = 0,
    @JvmField
    @SerializedName("version")
    public var version: Int = 0
) : Serializable {

   override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is CellIndex) {
      return false
    }

    if (cellType != other.cellType) {
      return false
    }
    if (cellId != other.cellId) {
      return false
    }
    if (version != other.version) {
      return false
    }

    return true
  }

  /**
   * Folds cellType, cellId and version in the same order as equals, using a multiplier of 31. For
   * example, 1, 5 and 2 give 1, then 31 * 1 + 5 = 36, then 31 * 36 + 2 = 1118. Equal indexes
   * therefore always hash alike.
   */
  override fun hashCode(): Int {
    var result:Int = cellType
          result = 31 * result + cellId.hashCode()
          result = 31 * result + version
    return result
  }

  override fun toString(): String {
    return "CellIndex(cellType=$cellType, cellId=$cellId, version=$version)"
  }

  companion object {
    /**
     * Pins the stream version so Java serialization does not derive one from the class shape.
     * Changing it makes instances serialized earlier fail to load.
     */
    private const val serialVersionUID = 1L
  }
}
