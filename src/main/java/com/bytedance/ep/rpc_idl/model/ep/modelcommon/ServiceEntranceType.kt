/*
 * Maps each entrance kind to its wire string in value; HOMEWORK uses "paper", and the VIP_ kinds
 * share their strings with VIPServiceType.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class ServiceEntranceType(val value: String) {
    IM("im"),
    MATERIAL("material"),
    HOMEWORK("paper"),
    NOTE("note"),
    VIP_IM("subscribe_im"),
    VIP_LIVE("subscribe_live"),
    VIP_QA("subscribe_qa");

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
