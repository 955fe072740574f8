/*
 * Holds one answer entry, an id plus optional text, read from JSON by Gson through the
 * SerializedName keys and Java-serializable. hashCode, toString and equals each ask PatchProxy
 * first and return its result when isSupported is true; otherwise they compute the usual
 * field-wise value.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Answer(

    @SerializedName("answer_id")
    var answerId: Long = 0,

    @SerializedName("text")
    var text: String? = null

) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Suppress("ConstPropertyName", "KDocMissingDocumentation")
        private const val serialVersionUID: Long = 1L
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28364)
        if (proxy.isSupported) {
            return (proxy.result as Int).toInt()
        }
        // With answerId=5 and null text, the Long hash is 5, then 31*5+0 gives 155.
        var result = answerId.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28367)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "Answer(answerId=$answerId, text=$text)"
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28365)
        return if (proxy.isSupported) {
            (proxy.result as Boolean)
        } else this === other || (other is Answer && answerId == other.answerId && text == other.text)

    }
}
