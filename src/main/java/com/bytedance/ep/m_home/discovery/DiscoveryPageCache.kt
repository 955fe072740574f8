/*
 * Stores one cached page list state together with the sub channel block data found while loading
 * it.
 */
package com.bytedance.ep.m_home.discovery

import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.discovery.common.model.CategoryBlockData

class DiscoveryPageCache<T : DiffableItem>(
    val blockData: CategoryBlockData? = null,
) : PageListState<T>()
