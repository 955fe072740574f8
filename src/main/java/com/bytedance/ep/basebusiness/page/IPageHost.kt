package com.bytedance.ep.basebusiness.page

/**
 * A host activity told which of its pages is showing.
 */
interface IPageHost {
    fun setCurrentPage(page: String)
}
