package com.bytedance.ep.basebusiness.pagelist

// 分页列表主体区域的加载状态
sealed class PageListState {
    object Loading : PageListState()
    object Success : PageListState()
    class Error(val throwable: Throwable) : PageListState()
    /**
     * Carries the tip text for an empty list.
     */
    class Empty(val emptyString: String) : PageListState()
}
