/*
 * Home feed cell holding an optional Goods, along with its second-tab log label and rank index.
 */
package com.bytedance.ep.m_home.common.model

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

open class GoodsFeedCell(
        val goods: Goods? = null, val logSecondTab: String? = null, val rankIndex: Int? = null
) :
        HomePageFeedCell()
