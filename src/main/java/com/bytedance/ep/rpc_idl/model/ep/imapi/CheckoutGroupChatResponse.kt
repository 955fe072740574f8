/*
 * Wraps the single "can_chat" flag, which defaults to false when the key is absent at
 * construction. Only toString goes through PatchProxy; equals and hashCode always work straight
 * from canChat, so they cannot disagree with each other.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckoutGroupChatResponse(
    @SerializedName("can_chat")
    @JvmField
    var canChat: Boolean = false
): Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long =1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckoutGroupChatResponse) return false

        if (canChat != other.canChat) return false
        return true
    }

    override fun hashCode(): Int {
        // Maps true to 1 and false to 0, so equal instances always share a hash and just two hash
        // values occur.
        return if (canChat) 1 else 0
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27510)
        // When the proxy reports support, its result replaces the text below and must be a String.
        if (proxyResult.isSupported) return proxyResult.result as String
        return "CheckoutGroupChatResponse(canChat=$canChat)"
    }
}
