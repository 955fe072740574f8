/*
 * Holds a single optional works id that Gson reads from and writes to the JSON key "works_id", and
 * that Java serialization can persist. Its equals, hashCode and toString each first call
 * PatchProxy.proxy with this instance, the shared changeQuickRedirect field and a fixed number of
 * its own. When the returned result has isSupported set, the method returns that result; otherwise
 * it runs the field-based code below.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiworks

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetWorksRequest(
    @SerializedName("works_id")
    var worksId: Long? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                other
            ),
            this,
            changeQuickRedirect,
            false,
            27308
        )
        if (result.isSupported) {
            // Throws if result.result is null or not a Boolean.
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GetWorksRequest) {
            return false
        }

        // Two requests whose worksId values are both null count as equal.
        if (worksId != other.worksId) {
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
            27307)
             if (result.isSupported) {
             return result.result as Int
        }
        return worksId?.hashCode() ?: 0

    }

    override fun toString(): String {
        val result = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
           false,
            27309
       )
        if (result.isSupported) {
            return result.result as String
        }
        return "GetWorksRequest(worksId=$worksId)"
    }

    companion object{
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
