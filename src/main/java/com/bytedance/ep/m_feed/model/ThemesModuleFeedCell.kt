/*
 * Feed cell that holds one optional block, null by default.
 */
package com.bytedance.ep.m_feed.model

import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block

class ThemesModuleFeedCell(val block: Block? = null) : BaseFeedCell()
