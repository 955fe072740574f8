/*
 * Carries a page-list loading status as an IState.
 */
package com.bytedance.ep.basebusiness.mvi

import com.bytedance.ep.basebusiness.pagelist.PageListState

data class LoadState(val status: PageListState): IState
