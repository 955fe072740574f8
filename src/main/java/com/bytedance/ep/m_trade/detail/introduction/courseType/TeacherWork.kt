/*
 * Groups an optional image, an optional video and an optional title into one value. Its equality,
 * hash and text form use all three fields, and PatchProxy is consulted first through
 * patchRedirect.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TeacherWork(
    val image: Image?,
    val video: Video?,
    val title: String?
) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 16289)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else when {
            this === other -> true
            other !is TeacherWork -> false
            image != other.image -> false
            // Once the images match, an unequal video or title makes the result false. The final
            // branch is reached only when all three fields match.
            if (video != other.video) true else title != other.title -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16287)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else ((image?.hashCode() ?: 0) * 31 + (video?.hashCode()
            ?: 0)) * 31 + (title?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16290)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "TeacherWork(image=$image, video=$video, title=$title)"
    }
}
