/*
 * Groups sub-channels under a parent channel id, with optional preloaded feed data.
 */
package com.bytedance.ep.m_home.discovery.common.model

import com.bytedance.ep.rpc_idl.model.ep.modelblock.SubChannel

data class CategoryBlockData(
    val parentChannelId: Int,
    var channelList: List<SubChannel>,
    val preloadData: FeedPreloadData?
)
