/*
 * Callback invoked with the Block whose more action was clicked.
 */
package com.bytedance.ep.m_home.discovery.common.viewholder

import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block

interface MoreClickListener {
    fun onClickMore(block: Block)
}
