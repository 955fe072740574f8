/*
 * One preloaded feed page for a channel: cells, next cursor and more-available flag.
 */
package com.bytedance.ep.m_home.discovery.common.model

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

data class FeedPreloadData(
    val channelId: Int,
    val requestId: String,
    var dataList: List<Cell>?,
    var nextCursor: Long,
    var hasMore: Boolean
)
