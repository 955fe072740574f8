/*
 * Defines one report kind, Room, which holds 1 in value and which Gson reads and writes as "1".
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ReportType constructor(@JvmField val value: Int) {

	@SerializedName("1")
	Room(1);

	companion object {

		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

	}

}
