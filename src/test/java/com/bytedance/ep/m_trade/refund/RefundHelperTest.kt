/*
 * Checks RefundHelper's two pure helpers: formatting prices given in fen and picking the rule text
 * to show.
 */
package com.bytedance.ep.m_trade.refund

import com.bytedance.ep.rpc_idl.model.ep.goods_common.RefundRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RefundHelperTest {

    @Before
    fun setUp() {
    }

    @Test
    fun pricesInFenAreShownInYuanWithoutAZeroFraction() {
        // 1200 fen is exactly 12 yuan, so no fraction is shown; 1205 gives 12.05; 1250 keeps both
        // digits as 12.50 rather than 12.5.
        assertEquals("12", RefundHelper.formatPrice(1200))
        assertEquals("12.05", RefundHelper.formatPrice(1205))
        assertEquals("12.50", RefundHelper.formatPrice(1250))
    }

    @Test
    fun theRuleTextIsTheFirstRulesOrTheDefault() {
        val default = RuntimeEnvironment.getApplication().getString(com.bytedance.ep.m_trade.TradeResources.string.refund_rule_default)
        // A null list and an empty list both fall back to the app's default rule string.
        assertEquals(default, RefundHelper.getRefundRuleDesc(null))
        assertEquals(default, RefundHelper.getRefundRuleDesc(emptyList()))
        val rule = RefundRule().apply { desc = "Full refund within 7 days" }
        // Only the first rule's desc is used, and the second rule, which has no desc, is ignored.
        assertEquals("Full refund within 7 days", RefundHelper.getRefundRuleDesc(listOf(rule, RefundRule())))
    }
}
