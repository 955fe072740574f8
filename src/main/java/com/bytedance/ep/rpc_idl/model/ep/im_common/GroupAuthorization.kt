/*
 * Lists how far a member may chat privately in a group: not at all, only with teachers, or with
 * any member. Gson maps each level by its digit string, and value keeps the Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/** 用户加群后区别于群内聊天的其他权限控制字段，目前只有单聊 **/
enum class GroupAuthorization(@JvmField val value: Int) {
    /** 禁止单聊 **/
    @SerializedName("1") ForbidPrivateChat(1),
    /** 仅可与老师单聊 **/
    @SerializedName("2") CanPrivateChatToTeacher(2),
    /** 可与成员单聊 **/
    @SerializedName("3") CanPrivateChatToAnyone(3);

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
