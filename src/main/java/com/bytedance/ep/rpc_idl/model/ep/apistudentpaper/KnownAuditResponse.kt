/*
 * Reply with a single optional string and, unlike its siblings, no Serializable or SerializedName.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class KnownAuditResponse (val commonPlaceHolder: String? = null) {
	companion object {
		@JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

	}
}
