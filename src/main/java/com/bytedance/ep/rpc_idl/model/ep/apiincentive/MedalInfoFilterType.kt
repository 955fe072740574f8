/*
 * Lists the three medal filter kinds, each with a numeric value. Gson reads and writes them by
 * their SerializedName strings "1", "2" and "3".
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class MedalInfoFilterType(@JvmField val value: Int) {
	@SerializedName("1")
	SpecialMedal(1),
	@SerializedName("2")
	NormalMedal(2),
	@SerializedName("3")
	Challengeable(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
