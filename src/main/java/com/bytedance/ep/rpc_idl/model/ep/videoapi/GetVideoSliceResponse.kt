/*
 * Carries an optional mutable list of VideoSlice under the JSON key "slice_list". Each override
 * returns PatchProxy's result when it reports isSupported. Otherwise equality and hash come from
 * the list itself, and toString prints the list's own text.
 */
package com.bytedance.ep.rpc_idl.model.ep.videoapi

import com.bytedance.ep.rpc_idl.model.ep.lesson.VideoSlice
import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetVideoSliceResponse (

    @SerializedName("slice_list")
    var sliceList: MutableList<VideoSlice>? = null
): Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28984)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetVideoSliceResponse) return false

        // List equality checks size and then each element in order through VideoSlice's equals. An
        // empty list does not equal null.
        if (sliceList != other.sliceList) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28983)
        if (result.isSupported) {
            return result.result as Int
        }
        var result_ = 0
        // A null list adds 0, while an empty list adds 1 under the List hash contract. Adding to
        // or removing from the list changes the hash, so keep it unchanged while the response sits
        // in a hashed collection.
        result_ = 31 * result_ + (sliceList?.hashCode() ?: 0)
        return result_
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28985)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetVideoSliceResponse(sliceList=$sliceList)"
    }

    companion object {
        private const val serialVersionUID = 1L
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

}
