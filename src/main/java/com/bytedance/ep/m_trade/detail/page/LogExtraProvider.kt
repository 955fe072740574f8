/*
 * Declares a source of extra key-value log fields, with nullable values.
 */
package com.bytedance.ep.m_trade.detail.page

interface LogExtraProvider {
    val logExtra: HashMap<String, Any?>

}
