/*
 * Supplies the paged-list tests with a Server that answers each request at once with two ids per
 * page. It also supplies RowsViewModel, which asks the Server for the page at its cursor, turns
 * the ids into Row items and moves the cursor on by one. failNext makes exactly the next request
 * fail, and calls counts every request that went out.
 */
package com.bytedance.ep.basebusiness.pagelist

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.retrofit2.b.c_2
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v

/** The paged-list tests' server side: rows, a paging server, and a view model over it. */
internal class Row(val id: Int) : DiffableItem {
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> = BaseItemViewHolder<Row>(view)
    override fun getViewType(): Int = android.R.layout.simple_list_item_1
}

/** Pages of the server: page n holds rows n*10 and n*10+1; the last page is 1. */
internal class Server {
    var failNext = false
    var calls = 0

    /**
     * Only the callback methods work; a blocking execute or a() throws.
     */
    fun call(cursor: Long): b_2<ApiResponse<List<Int>>> = object : b_2<ApiResponse<List<Int>>> {
        override fun a(): v<ApiResponse<List<Int>>> = throw UnsupportedOperationException()
        override fun a(callback: e<ApiResponse<List<Int>>>) = enqueue(callback)
        override fun g(): c_2 = throw UnsupportedOperationException()
        override fun execute(): v<ApiResponse<List<Int>>> = throw UnsupportedOperationException()
        override fun enqueue(callback: e<ApiResponse<List<Int>>>) {
            calls++
            val body = ApiResponse<List<Int>>()
            if (failNext) {
                failNext = false
                // A failing answer still arrives with HTTP 200. The failure is carried in the body
                // by statusCode 1 and errCode 4004, and failNext clears itself so the next request
                // succeeds.
                body.statusCode = 1
                body.errCode = 4004
                body.message = "no page"
            } else {
                body.data = listOf(cursor.toInt() * 10, cursor.toInt() * 10 + 1)
            }
            callback.onResponse(this, v(200, emptyList(), body))
        }
    }
}

internal class RowsViewModel(val server: Server) : PageListViewModel<ApiResponse<List<Int>>, Row>() {
    override fun createCall() = server.call(cursor)
    override fun extractItems(response: ApiResponse<List<Int>>) = response.data.orEmpty().map { Row(it) }
    /**
     * Ignores the response and adds one: cursor 0 becomes 1.
     */
    override fun extractCursor(response: ApiResponse<List<Int>>) = cursor + 1
    /**
     * This is true only while the cursor is below 1, so paging is expected to end after the page
     * holding rows 10 and 11.
     */
    override fun hasNextPage(response: ApiResponse<List<Int>>) = cursor < 1
}

