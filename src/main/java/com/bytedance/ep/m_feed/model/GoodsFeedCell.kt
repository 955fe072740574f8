/*
 * Open feed cell carrying optional goods, a second-tab log value and a rank index.
 */
package com.bytedance.ep.m_feed.model

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

open class GoodsFeedCell(
    val goods: Goods? = null,
    val logSecondTab: String? = null,
    val rankIndex: Int? = null,
) : BaseFeedCell()
