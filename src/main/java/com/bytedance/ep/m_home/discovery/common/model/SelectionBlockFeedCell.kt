/*
 * Presents a block as a goods feed cell using its first goods entry, or null when none.
 */
package com.bytedance.ep.m_home.discovery.common.model

import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block

class SelectionBlockFeedCell(
    val selectionBlock: Block?,
    cellType: Int? = null
) : GoodsFeedCell(selectionBlock?.goodsList?.firstOrNull(), rankIndex = cellType)
