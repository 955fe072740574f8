/*
 * Pairs a sort rule code, default 1, with two optional strings.
 */
package com.bytedance.ep.m_feed.classify.bean

data class SortRuleBean(
    val goodSortRule: Int = 1,
    val showTextView: String? = null,
    val buriedPointStr: String? = null
)
