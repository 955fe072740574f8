/*
 * Holds one step of a tracking route: content, time, name, state, site name and receive time. All
 * six are optional strings kept exactly as they arrive under their snake_case JSON keys, and the
 * times are never parsed. Like the refund models, its equals, hashCode and toString call
 * PatchProxy.proxy with the companion changeQuickRedirect and a per-method integer. The
 * field-by-field code runs only when the returned result is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Defaults on every parameter give a parameterless constructor, so keys absent from the JSON stay
 * null.
 */
data class TrackRoutes(
    @SerializedName("track_content")
    @JvmField
    var trackContent: String? = null,
    @SerializedName("track_time")
    @JvmField
    var trackTime: String? = null,
    @SerializedName("track_name")
    @JvmField
    var trackName: String? = null,
    @SerializedName("track_state")
    @JvmField
    var trackState: String? = null,
    @SerializedName("site_name")
    @JvmField
    var siteName: String? = null,
    @SerializedName("receive_time")
    @JvmField
    var receiveTime: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28899)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        // Identity is checked before the type test, so comparing an object with itself skips the
        // six field comparisons.
        if (this === other) return true
        if (other !is TrackRoutes) return false
        if (trackContent != other.trackContent) return false
        if (trackTime != other.trackTime) return false
        if (trackName != other.trackName) return false
        if (trackState != other.trackState) return false
        if (siteName != other.siteName) return false
        if (receiveTime != other.receiveTime) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28898)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        // The six fields are folded left to right with factor 31 and null as 0. A route with only
        // trackContent "a" gives 97 times 31^5 = 2777027647, which overflows Int and wraps to
        // -1517939649.
        var result = trackContent?.hashCode() ?: 0
        result = 31 * result + (trackTime?.hashCode() ?: 0)
        result = 31 * result + (trackName?.hashCode() ?: 0)
        result = 31 * result + (trackState?.hashCode() ?: 0)
        result = 31 * result + (siteName?.hashCode() ?: 0)
        result = 31 * result + (receiveTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28900)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        return "TrackRoutes(trackContent=$trackContent, trackTime=$trackTime, trackName=$trackName, trackState=$trackState, siteName=$siteName, receiveTime=$receiveTime)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
