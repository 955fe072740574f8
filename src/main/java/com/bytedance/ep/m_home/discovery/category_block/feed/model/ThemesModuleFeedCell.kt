/*
 * Home page feed cell wrapping one optional block, null unless passed in.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.model

import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block

class ThemesModuleFeedCell constructor(val block: Block? = null) : HomePageFeedCell()
