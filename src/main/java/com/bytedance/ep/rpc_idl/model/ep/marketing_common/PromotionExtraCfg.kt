package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * An extra setting of a campaign's promotion.
 */
class PromotionExtraCfg : Serializable {
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
