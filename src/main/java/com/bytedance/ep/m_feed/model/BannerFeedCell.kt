/*
 * Feed cell that wraps an optional banner container, null by default.
 */
package com.bytedance.ep.m_feed.model

import com.bytedance.ep.rpc_idl.model.ep.modelbanner.BannerContainer

class BannerFeedCell(
    val banner: BannerContainer? = null,
) : BaseFeedCell()
