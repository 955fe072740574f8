package com.bytedance.ep.basebusiness.recyclerview.loadmore

/**
 * A list that pages in more data at its end (ItemList is one).
 */
interface LoadMoreDataSource
