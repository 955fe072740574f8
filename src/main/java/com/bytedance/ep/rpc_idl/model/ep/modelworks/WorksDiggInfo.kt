/*
 * Holds one digg entry: a string works id, the User tied to it and a create_time value, read and
 * written by Gson under the snake_case keys. The equals, hashCode and toString methods each call
 * PatchProxy first and return its result when isSupported is true. Only otherwise do they run
 * their own field code.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelworks

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WorksDiggInfo constructor(
    @JvmField
    @SerializedName("works_id")
    var worksId: String? = null,

    @JvmField
    @SerializedName("user")
    var user: User? = null,

    @JvmField
    @SerializedName("create_time")
    var createTime: Long = 0
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            changeQuickRedirect,
            false,
            28464
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is WorksDiggInfo) return false

        // Compares the same three fields that hashCode uses, so equal objects always hash equally.
        if (worksId != other.worksId) return false
        if (user != other.user) return false
        if (createTime != other.createTime) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            28462
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A null worksId hashes to 0 through Kotlin's nullable hashCode. For example, worksId "a"
        // (97), a null user and createTime 1 give 97, then 3007, then 93218.
        var result = worksId.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            28466
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "WorksDiggInfo(worksId=$worksId, user=$user, createTime=$createTime)"
    }

    companion object {
        /**
         * A fixed value, so the Java serialization stream id is not computed from the class shape.
         */
        private const val serialVersionUID: Long = 1

        /**
         * Each override passes this to PatchProxy; it stays null unless other code assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
