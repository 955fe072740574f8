/*
 * Enumerates eight room states from 0 to 7 with no gaps, so each number that arrives maps to one
 * constant.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class RoomStatus(@JvmField val value: Int) {
    /**
     * Unknown takes 0. A value outside 0 to 7 still decodes to null, not to Unknown, because Gson
     * only matches names.
     */
    @SerializedName("0") Unknown(0),
    @SerializedName("1") Inactive(1),
    @SerializedName("2") BeforeTeaching(2),
    @SerializedName("3") DuringTeaching(3),
    @SerializedName("4") AfterTeaching(4),
    @SerializedName("5") Close(5),
    @SerializedName("6") PlaybackReady(6),
    @SerializedName("7") NoPlayback(7),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
