/*
 * Turns RecyclerView scrolling into a LoadStateViewModel loading flag. On every scroll event the
 * first visible position is compared with threshold: loading is set true once that position
 * reaches threshold or beyond, and false otherwise. The listener is attached in the constructor,
 * so the controller acts as soon as it is built.
 */
package com.bytedance.ep.scroll

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.viewmodel.LoadStateViewModel
import com.bytedance.ep.utils.RecyclerViewUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ListLoadMoreController(private val recyclerView: RecyclerView,
                             private val viewModel: LoadStateViewModel,
                             private val threshold: Int = 5) {

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(arrayOf(recyclerView, dx, dy), this, patchRedirect, false, 3358).isSupported) {
                    return
                }
                checkLoadMore()
            }
        })
    }

    fun checkLoadMore() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3359).isSupported) {
            return
        }
        // With the default threshold 5, first visible position 4 gives false and position 5 gives
        // true.
        if (RecyclerViewUtils.getFirstVisiblePosition(recyclerView) > threshold - 1) {
            viewModel.setLoading(true)
        } else {
            viewModel.setLoading(false)
        }
    }

}
