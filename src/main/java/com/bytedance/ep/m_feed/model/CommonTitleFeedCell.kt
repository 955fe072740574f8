/*
 * Feed cell holding an optional block and a second-tab log value.
 */
package com.bytedance.ep.m_feed.model

import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block

class CommonTitleFeedCell(
    val block: Block? = null,
    val logSecondTab: String? = null
) : BaseFeedCell()
