/*
 * Lists three scenes with fixed integer codes; Gson reads and writes each constant by its
 * @SerializedName, which matches its value.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class BulletScene(@JvmField val value: Int) {
	@SerializedName("1")
	ActivityPage(1),

	@SerializedName("2")
	PunchCardPage(2),

	@SerializedName("3")
	RankPage(3),
	;
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null }
}
