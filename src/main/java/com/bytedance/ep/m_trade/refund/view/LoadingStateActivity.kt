/*
 * Base activity that lays a loading view over the window content and drives it from a
 * PageListState. onCreate attaches the view from createLoadingView to android.R.id.content.
 * renderStatus then shows loading, hides the view, or shows an error whose retry button calls the
 * subclass's onRetry.
 */
package com.bytedance.ep.m_trade.refund.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.loading.LoadingView2 as ILoadingView
import com.bytedance.ep.uikit.widget.loading.LoadingView

abstract class LoadingStateActivity : BaseActivity() {
    /**
     * Resolved on first use, so it must not be read before onCreate has attached the view; a
     * failed lookup returns null and the cast then throws.
     */
    val loadingView: ILoadingView by lazy {
        findViewById<View>(R.id.loading_view) as ILoadingView
    }

    open fun showLoading() {
        loadingView.showLoading()
    }

    open fun hideLoading() {
        loadingView.hideLoading()
    }

    private fun attachLoadingView() {
        findViewById<View>(android.R.id.content)?.let {
            (it as? ViewGroup)?.addView(createLoadingView().loadingView)
        }
    }

    /**
     * Starts hidden so the content shows until a state is rendered; overrides must keep the
     * R.id.loading_view id or the lazy lookup fails.
     */
    open fun createLoadingView(): ILoadingView {
        return LoadingView(this).apply {
            id = R.id.loading_view
            visibility = View.GONE
        }
    }

    open val errorIconRes: Int = R.drawable.load_error_icon

    abstract fun onRetry()

    open fun showLoadError() {
        loadingView.showErrorAction(getString(R.string.load_error_message), ContextCompat.getDrawable(this, errorIconRes), getString(R.string.load_retry)) {
            onRetry()
        }
    }

    open fun showRetryableError() {
        loadingView.showErrorAction(getString(R.string.load_error_message), ContextCompat.getDrawable(this, errorIconRes), getString(R.string.load_retry)) {
            onRetry()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachLoadingView()
    }

    /**
     * Example: Empty shows the same error text, icon and retry action as Error, so in both states
     * the user can trigger onRetry.
     */
    fun renderStatus(status: PageListState) {
        when (status) {
            is PageListState.Loading -> {
                showLoading()
            }
            is PageListState.Success -> {
                hideLoading()
            }
            is PageListState.Empty -> {
                showRetryableError()
            }
            is PageListState.Error -> {
                showLoadError()
            }
        }
    }
}
