/*
 * Lets goods detail child fragments reach their parent's player controls and log extras, giving
 * null or a new empty map when the parent lacks them.
 */
package com.bytedance.ep.m_trade.detail.page

import com.bytedance.ep.uikit.base.BaseFragment

open class BaseGoodsDetailChildFragment : BaseFragment() {
    val goodsDetailOperation: PlayerControls?
        get() = parentFragment as? PlayerControls

    val logExtra: HashMap<String, Any?>
        get() = getGoodsDetailLoggerContainer()?.logExtra ?: hashMapOf()

    private fun getGoodsDetailLoggerContainer(): LogExtraProvider? {
        return parentFragment as? LogExtraProvider
    }
}
