/*
 * Home page feed cell carrying an optional goods list, more-schema string and second-tab log
 * string, all nullable.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.model

import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods

class GoodsListFeedCell constructor(
        val goodsList: List<Goods>? = null,
        val moreSchema: String? = null,
        val logSecondTab: String? = null
) : HomePageFeedCell()
