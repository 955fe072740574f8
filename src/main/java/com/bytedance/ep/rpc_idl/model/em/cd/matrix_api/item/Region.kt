/*
 * Holds a rectangle on a page (pageId, size and x/y position), which Gson fills from the
 * SerializedName keys, and compares, hashes and prints it by all five fields. hashCode and
 * toString first ask PatchProxy and return its result when it isSupported; otherwise they compute
 * the value themselves, while equals always compares the fields directly.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Region(
    @SerializedName("page_id")
    var pageId: Long = 0L,
    @SerializedName("height")
    var height: Int = 0,
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("x")
    var x: Int = 0,
    @SerializedName("y")
    var y: Int = 0
) : Serializable {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Region) return false
        if (pageId != other.pageId) return false
        if (height != other.height) return false
        if (width != other.width) return false
        if (x != other.x) return false
        if (y != other.y) return false
        return true
    }
    
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25040)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Folds the fields in declaration order with multiplier 31; for example pageId=1,
        // height=2, width=3, x=0, y=0 gives 1, 33, 1026, 31806, 985986.
        var result = pageId.hashCode()
        result = 31 * result + height
        result = 31 * result + width
        result = 31 * result + x
        result = 31 * result + y
        return result
    }
    
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25041)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "Region(pageId=$pageId, height=$height, width=$width, x=$x, y=$y)"
    }
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed id for Java serialization; changing it makes Regions serialized earlier fail to
         * read back.
         */
        private const val serialVersionUID = 1L
    }
}
