/*
 * Response holding one nullable token string from the JSON key wechat_token, Serializable for Java
 * streams. Each of equals, hashCode and toString first offers the call to PatchProxy.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GenWechatTokenResponse(
	@SerializedName("wechat_token") @JvmField var wechatToken: String? = null
) :Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID = 1L
	}

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25478)
        // Skipped unless the proxy reports isSupported. In that case the proxy's result, cast to
        // Boolean, is the whole answer.
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GenWechatTokenResponse) return false

        // Tokens are compared by content through String.equals, and a null token equals only
        // another null token.
        if (wechatToken != other.wechatToken) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25477)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        return wechatToken?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25480)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // The token is printed in full, so logging this object writes the token text as well.
        return "GenWechatTokenResponse(wechatToken=$wechatToken)"
    }

}
