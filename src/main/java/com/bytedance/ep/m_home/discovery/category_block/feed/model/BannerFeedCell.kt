/*
 * Home page feed cell that carries an optional banner container, null by default.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.model

import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.rpc_idl.model.ep.modelbanner.BannerContainer

class BannerFeedCell constructor(val banner: BannerContainer? = null) : HomePageFeedCell()
