/*
 * Maps each load state onto the activity's views. Loading shows the spinner. Success hides it,
 * reveals the content frame and calls onLoadSuccess. An error shows either a retry screen or the
 * off-shelf page, and any other status is ignored.
 */
package com.bytedance.ep.m_video_lesson.root

import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.ep.basebusiness.mvi.LoadState
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.model.ep.goods_common.GoodsStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStatusCollector(private val activity: VideoLessonActivity): FlowCollector<LoadState> {

    override suspend fun emit(value: LoadState) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 20712).isSupported) {
            return
        }

        when (val status = value.status) {
            is PageListState.Loading -> {
                activity.binding.loadingView.showLoading()
            }
            is PageListState.Success -> {
                activity.binding.loadingView.hideLoading()
                // Only this branch makes the content frame visible, and nothing in this collector
                // hides it again.
                activity.binding.contentFrame.visibility = View.VISIBLE
                activity.onLoadSuccess()
            }
            is PageListState.Error -> {
                val throwable = status.throwable
                // Only an ApiException whose code equals GoodsStatus.OffShelf.value reaches the
                // off-shelf page. Any other throwable, including one that is not an ApiException
                // (so the cast yields null), gets the retry screen.
                if ((throwable as? ApiException)?.code != GoodsStatus.OffShelf.value) {
                    // The retry button's action calls activity.requestInit.
                    activity.binding.loadingView.showErrorAction(
                        activity.getString(com.bytedance.ep.basebusiness.R.string.load_error_text),
                        ContextCompat.getDrawable(activity, com.bytedance.ep.m_video_lesson.R.drawable.ic_load_error),
                        activity.getString(com.bytedance.ep.basebusiness.R.string.load_retry)
                    ) { activity.requestInit() }
                }else {
                    // The loading view is not hidden in this branch; only the off-shelf page is
                    // made visible.
                    activity.binding.offPageView.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
