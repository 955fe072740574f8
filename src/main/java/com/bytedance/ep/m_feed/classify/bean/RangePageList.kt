/*
 * Extends PageListState with a second page index starting at 1, optional ranges and an optional
 * sort rule.
 */
package com.bytedance.ep.m_feed.classify.bean

import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.rpc_idl.model.ep.service_common.Range

class RangePageList<T : DiffableItem>(
    var pageIndex2: Int = 1,
    var ranges: List<Range>? = null,
    var sortRule: Int? = null
) : PageListState<T>()
