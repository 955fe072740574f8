/*
 * Drives RowsViewModel over the paging Server through a first refresh, one page of load-more, a
 * load-more past the end, and then a failed refresh followed by a good one. Server answers inside
 * enqueue, so each step's state can be checked right after the call without idling a looper.
 */
package com.bytedance.ep.basebusiness.pagelist

import android.app.Application
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageListViewModelTest {

    @Test
    fun pagesLoadUntilTheLastAndAnErrorKeepsTheRows() {
        val server = Server()
        val vm = RowsViewModel(server)
        vm.refresh(true)
        assertEquals(PageListState.Success, vm.state.value)
        assertEquals(listOf(0, 1), vm.refreshData.value!!.map { it.id })

        vm.loadMore()
        assertEquals(listOf(10, 11), vm.loadMoreData.value!!.map { it.id })
        assertEquals(listOf(0, 1, 10, 11), vm.items.map { it.id })
        assertFalse(vm.loadMoreEnabled)

        // Past the last page no request goes out.
        vm.loadMore()
        // The two calls are the refresh and the first load-more; the second load-more adds none.
        assertEquals(2, server.calls)

        // A failed refresh reports the server's code and keeps the rows; the next one replaces them.
        server.failNext = true
        vm.refresh(true)
        val error = vm.state.value as PageListState.Error
        // 4004 is the errCode that Server puts in its failing body.
        assertEquals(4004, (error.throwable as ApiException).code)
        // The four rows from both pages are kept after the failure.
        assertEquals(4, vm.items.size)
        vm.refresh(true)
        assertEquals(listOf(0, 1), vm.items.map { it.id })
        assertTrue(vm.loadMoreEnabled)
    }
}
