/*
 * Models one page of keypoint lessons: a list of Cell under data, Cursor values under next_cursor
 * and prev_cursor, and a String under anchor_comment_id, all nullable. equals, hashCode and
 * toString return the PatchProxy result when it is supported and otherwise handle the four fields
 * in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetKeypointLessonListResponse(
    @JvmField
    @SerializedName("data")
    var data: List<Cell>? = null,
    @JvmField
    @SerializedName("next_cursor")
    var nextCursor: Cursor? = null,
    @JvmField
    @SerializedName("prev_cursor")
    var prevCursor: Cursor? = null,
    @JvmField
    @SerializedName("anchor_comment_id")
    var anchorCommentId: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1


        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25741)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetKeypointLessonListResponse) return false
        // data is compared with List equality, element by element in order through Cell.equals.
        if (data != other.data) return false
        if (nextCursor != other.nextCursor) return false
        if (prevCursor != other.prevCursor) return false
        // anchorCommentId is a String, so equality is by content and is case-sensitive.
        if (anchorCommentId != other.anchorCommentId) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25740)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = data?.hashCode() ?: 0
        result = 31 * result + (nextCursor?.hashCode() ?: 0)
        result = 31 * result + (prevCursor?.hashCode() ?: 0)
        // With every field null the result is 0. anchorCommentId is added last without a further
        // multiply by 31, so changing only it shifts the hash by the difference of its own hash.
        result = 31 * result + (anchorCommentId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25743)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // The whole data list is printed through each Cell's toString, so the output grows with
        // the page size.
        return "GetKeypointLessonListResponse(data=$data, nextCursor=$nextCursor, prevCursor=$prevCursor, anchorCommentId=$anchorCommentId)"
    }


}
