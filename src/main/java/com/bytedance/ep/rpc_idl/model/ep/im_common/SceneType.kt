/*
 * Names the two ways a group can arise, each with an integer value that matches its
 * @SerializedName string for Gson.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class SceneType(
    @JvmField val value: Int
) {

    @SerializedName("1")
    CourseGroup(1), // 课程课群
    @SerializedName("2")
    ManuallyGroup(2); // 手动建群

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
