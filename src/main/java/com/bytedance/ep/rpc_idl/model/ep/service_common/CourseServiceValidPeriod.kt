/*
 * Holds a period type code and a period value, mapped to JSON under period_type and period_value.
 * Two instances are equal only when both fields match, and hashCode folds the same two fields so
 * that equal objects hash alike. hashCode and toString return PatchProxy.proxy's result instead of
 * their own whenever it reports isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * periodType stays a plain Int that is never checked against CourseServicePeriodType's codes 1 and
 * 2; both fields are 0 when missing from JSON.
 */
data class CourseServiceValidPeriod(@SerializedName("period_type") var periodType: Int = 0, @SerializedName("period_value") var periodValue: Long = 0) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CourseServiceValidPeriod) {
            return false
        }
        if (this.periodType != other.periodType) {
            return false
        }
        if (this.periodValue != other.periodValue) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28675)
        if (proxyResult.isSupported) return proxyResult.result as Int
        var `$hash` = 0
        // This is the usual multiply-by-31 fold: periodType 1 with periodValue 30 gives
        // 31*(31*0+1)+30 = 61.
        `$hash` = 31 * `$hash` + this.periodType.hashCode()
        `$hash` = 31 * `$hash` + this.periodValue.hashCode()
        return `$hash`
    }
    override fun toString(): String {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28677)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "CourseServiceValidPeriod(periodType=$periodType, periodValue=$periodValue)"
    }
    companion object {
        private const val serialVersionUID: Long = 1
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
