/*
 * Carries the request for checking which goods can be received: a pop scene code, a lesson id and
 * a receive id, each sent under the JSON key shown. All three are nullable and null by default, so
 * Gson leaves out any field that is never set. The three overridden methods share one shape. Each
 * first consults PatchProxy.proxy with its own number and returns that result when isSupported is
 * true. Otherwise it compares, hashes or prints all three fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apipopup

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.io.Serializable

data class CheckReceiveGoodsRequest(@com.google.gson.annotations.SerializedName("pop_scene")
                                    @JvmField var popScene:Int? = null,@com.google.gson.annotations.SerializedName("lesson_id")
                                    @JvmField var lessonId:Long? = null,@com.google.gson.annotations.SerializedName("recevie_id")
                                    @JvmField var recevieId:Long? = null): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val serialVersionUID: Long = 1L
    }
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25839)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is CheckReceiveGoodsRequest) {
            return false
        }
        // Nullable boxed values compare by value with !=, so null matches only null.
        if (this.popScene != other.popScene) {
            return false
        }
        if (this.lessonId != other.lessonId) {
            return false
        }
        if (this.recevieId != other.recevieId) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25838)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Null fields hash to 0, and small non-negative Longs hash to themselves. For popScene 1,
        // lessonId 5 and recevieId null, the result is (1 * 31 + 5) * 31 + 0 = 1116.
        var result = this.popScene?.hashCode() ?: 0
        result = result * 31 + (this.lessonId?.hashCode() ?: 0)
        result = result * 31 + (this.recevieId?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25842)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CheckReceiveGoodsRequest(popScene=${this.popScene}, lessonId=${this.lessonId}, recevieId=${this.recevieId})"
    }
}
