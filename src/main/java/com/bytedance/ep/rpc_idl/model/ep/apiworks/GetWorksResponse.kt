/*
 * Wraps one optional WorksInfo that Gson reads from and writes to the JSON key "works", and is
 * Serializable for Java serialization. As in the other request and response types here, equals,
 * hashCode and toString each call PatchProxy.proxy first, passing the shared changeQuickRedirect
 * field and a fixed number. They run their own field-based body only when the returned result is
 * not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworks

import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetWorksResponse(
    @SerializedName("works")
    var works: WorksInfo? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                other
            ),
            this,
            changeQuickRedirect,
            false,
            27313
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetWorksResponse) {
            return false
        }

        // Delegates to WorksInfo.equals, so equality depends on how that type compares its own
        // fields; two null values are equal.
        if (works != other.works) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
             false,
            27312)
             if (result.isSupported) {
             return result.result as Int
        }
        // A null works hashes to 0, which keeps the hash consistent with equals treating two nulls
        // as equal.
        return works?.hashCode() ?: 0

    }

    override fun toString(): String {
        val result = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
           false,
            27316
       )
        if (result.isSupported) {
            return result.result as String
        }
        return "GetWorksResponse(works=$works)"
    }

    companion object{
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
