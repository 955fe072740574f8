/*
 * Holds one entry of an after-sale refund progress list, which Gson reads from and writes to JSON
 * under the keys in each @SerializedName. Each of equals, hashCode and toString first calls
 * PatchProxy.proxy with its arguments and the shared changeQuickRedirect, and returns that result
 * when isSupported is true. Otherwise it compares, hashes or prints the five fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. A key missing
 * from the input then leaves title, text and link null and time and icon at 0.
 */
data class AfterSaleRefundProgressItem(
    @SerializedName("title")
    @JvmField
    var title: String? = null,
    @SerializedName("time")
    @JvmField
    var time: Long = 0,
    @SerializedName("icon")
    @JvmField
    var icon: Long = 0,
    @SerializedName("text")
    @JvmField
    var text: String? = null,
    @SerializedName("link")
    @JvmField
    var link: List<String>? = null) : Serializable {
    companion object {
        private const val serialVersionUID = 1L

        /**
         * Static field that all three PatchProxy.proxy calls in this class receive; it starts out
         * null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28850)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is AfterSaleRefundProgressItem) return false
        if (title != other.title) return false
        if (time != other.time) return false
        if (icon != other.icon) return false
        if (text != other.text) return false
        // List equality compares elements in order, so the same links in a different order make
        // two items unequal.
        if (link != other.link) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28849)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Uses the same five fields as equals, so equal items hash alike. With every field at its
        // default each term is 0, and the result is 0.
        var result = title?.hashCode() ?: 0
        result = 31 * result + time.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28852)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "AfterSaleRefundProgressItem(title=$title, time=$time, icon=$icon, text=$text, link=$link)"
    }

}
