/*
 * Home page feed cell holding an optional block plus an optional second-tab log string.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.model

import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block

class CommonTitleFeedCell constructor(
    val block: Block? = null,
    val logSecondTab: String? = null,
) : HomePageFeedCell()
