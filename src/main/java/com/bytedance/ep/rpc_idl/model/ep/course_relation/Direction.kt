/*
 * Two paging directions, Refresh as 1 and LoadMore as 2; Gson serializes each by its string name
 * rather than by the value field.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_relation

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class Direction(@JvmField val value: Int) {
    @SerializedName("1") Refresh(1),
    @SerializedName("2") LoadMore(2);

    public companion object DirectionCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
