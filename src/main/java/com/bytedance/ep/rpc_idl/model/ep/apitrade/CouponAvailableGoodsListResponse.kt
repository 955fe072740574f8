/*
 * Serializable reply type for the coupon's available goods call.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * The answer to /ep/trade/v2/coupon/available_goods_list.
 */
class CouponAvailableGoodsListResponse : Serializable {
    /**
     * Hotfix slot defaults to null; serialization version is pinned to 1.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
