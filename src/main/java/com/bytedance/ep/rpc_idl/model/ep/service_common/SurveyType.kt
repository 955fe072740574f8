package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Lists seven survey kinds numbered 1 to 7. The SerializedName annotations fix the JSON form, so
 * renaming a constant in Kotlin leaves the wire format unchanged.
 */
public enum class SurveyType(@JvmField val value: Int) {
    @SerializedName("1") NPS(1),
    /**
     * Uses the name CourseLearing as it stands; value 2.
     */
    @SerializedName("2") CourseLearing(2),
    @SerializedName("3") CourseEnding(3),
    @SerializedName("4") ImGroup(4),
    @SerializedName("5") Material(5),
    @SerializedName("6") Answer(6),
    @SerializedName("7") AppStoreRating(7),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
