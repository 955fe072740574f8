/*
 * Carries one app ID, which Gson reads and writes under the JSON key app_id.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppInfo(@SerializedName("app_id") var appId: Long = 0) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Equality and the hash below depend on appId alone, so instances with the same ID match as
     * map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfo) return false

        if (appId != other.appId) return false
        return true
    }

    override fun hashCode(): Int = appId.hashCode()

    override fun toString(): String = "AppInfo(appId=$appId)"
}
