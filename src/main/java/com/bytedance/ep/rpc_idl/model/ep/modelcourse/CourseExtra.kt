/*
 * Carries one nullable channel string, the extra block nested in a Course, mapped to the JSON key
 * channel. Its equals, hashCode and toString first consult PatchProxy.proxy in the same way as
 * Course's.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CourseExtra(
	@SerializedName("channel")
	var channel: String? = null
) : Serializable {
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
		private const val serialVersionUID = 1L
	}

	/**
	 * Equality depends only on channel, so two instances whose channels are both null are equal.
	 */
	override fun equals(other: Any?): Boolean {
		val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28111)
		if (proxy.isSupported) {
			return proxy.result as Boolean
		}

		if (this === other) return true
		if (other !is CourseExtra) return false

		if (channel != other.channel) return false

		return true
	}

	override fun hashCode(): Int {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28110)
		if (proxy.isSupported) {
			return proxy.result as Int
		}

		// A null channel hashes to 0, which keeps the hash consistent with equals for instances
		// without a channel.
		return channel?.hashCode() ?: 0
	}

	override fun toString(): String {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28113)
		if (proxy.isSupported) {
			return proxy.result as String
		}
		
		return "CourseExtra(channel=$channel)"
	}
}
