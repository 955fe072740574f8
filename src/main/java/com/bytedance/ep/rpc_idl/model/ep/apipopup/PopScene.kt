/*
 * Names the pop scene codes, each tied to an integer value from 1 to 6 that is kept in the value
 * field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apipopup

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class PopScene(@JvmField val value:Int) {
    /**
     * Each SerializedName is the constant's value written as a string, so Gson converts between a
     * constant and that text rather than the constant's name.
     */
    @com.google.gson.annotations.SerializedName("1")
    LoginStartUp(1),
    @com.google.gson.annotations.SerializedName("2")
    AfterFirstClass(2),
    @com.google.gson.annotations.SerializedName("3")
    PresentCourseNotification(3),
    @com.google.gson.annotations.SerializedName("4")
    IncentivePunchCardRecommend(4),
    @com.google.gson.annotations.SerializedName("5")
    IncentivePunchCardIncomplete(5),
    @com.google.gson.annotations.SerializedName("6")
    IncentivePlanCertificate(6);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
