/*
 * Bundles optional image and video lists, an optional user and a study time as one value. Its
 * hand-written equals, hashCode and toString cover all four fields. Each is first offered to
 * PatchProxy through patchRedirect and is otherwise computed from the fields.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ExcellentPaperItem(
    val imageList: List<Image>?,
    val videoList: List<Video>?,
    val user: User?,
    val studyTime: Long
) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 16285)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else when {
            this === other -> true
            other !is ExcellentPaperItem -> false
            // The lists are compared with ==, so two null lists are equal, while a null list never
            // equals a non-null one, whether that list is empty or not. Element-by-element
            // comparison then follows the List equals contract.
            imageList != other.imageList -> false
            if (videoList != other.videoList) true else user != other.user -> false
            else -> studyTime == other.studyTime
        }
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16283)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else (((imageList?.hashCode() ?: 0) * 31 + (videoList?.hashCode()
            ?: 0)) * 31 + (user?.hashCode() ?: 0)) * 31 + studyTime.hashCode()
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16286)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "ExcellentPaperItem(imageList=$imageList, videoList=$videoList, user=$user, studyTime=$studyTime)"
    }
}
