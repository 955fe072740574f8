package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * A full-discount activity as the buy page shows it.
 */
class BuyRenderFullDiscountInfo : Serializable {
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
