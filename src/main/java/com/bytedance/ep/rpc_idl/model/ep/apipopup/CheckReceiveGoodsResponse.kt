/*
 * Returns two nullable lists of ReceiveContent, read from the keys "new_user_package_data" and
 * "gift_course". Both stay null unless the JSON supplies them. equals, hashCode and toString first
 * defer to PatchProxy.proxy. They fall through to the field logic only when the proxy reports no
 * support.
 */
package com.bytedance.ep.rpc_idl.model.ep.apipopup

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.io.Serializable

data class CheckReceiveGoodsResponse(@com.google.gson.annotations.SerializedName("new_user_package_data")
                                     @JvmField var newUserPackageData:List<ReceiveContent>? = null,@com.google.gson.annotations.SerializedName("gift_course")
                                     @JvmField var giftCourse:List<ReceiveContent>? = null): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val serialVersionUID: Long = 1L
    }
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25844)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is CheckReceiveGoodsResponse) {
            return false
        }
        // Each list is compared with ==, so equality depends on element order and on
        // ReceiveContent.equals for every element pair.
        if (this.newUserPackageData != other.newUserPackageData) {
            return false
        }
        if (this.giftCourse != other.giftCourse) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25843)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Under the List hashCode contract, an absent list hashes to 0 and an empty one hashes to
        // 1, so null and empty also differ in hash, in line with equals.
        var result = this.newUserPackageData?.hashCode() ?: 0
        result = result * 31 + (this.giftCourse?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25846)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CheckReceiveGoodsResponse(newUserPackageData=${this.newUserPackageData}, giftCourse=${this.giftCourse})"
    }
}
