/*
 * Feed cell holding an optional goods list, a schema for seeing more, and a second-tab log value.
 */
package com.bytedance.ep.m_feed.model

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

class GoodsListFeedCell(
    val goodsList: List<Goods>? = null,
    val moreSchema: String? = null, // 查看更多某类型详情
    val logSecondTab: String? = null
) : BaseFeedCell()
