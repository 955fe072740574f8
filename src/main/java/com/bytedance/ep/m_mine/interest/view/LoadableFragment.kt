/*
 * Base Fragment that adds a loading overlay to its root view and switches it between loading,
 * hidden and error-with-retry states. onViewCreated resets the lazy lookup and calls
 * initLoadingView, which adds the view built by provideLoadingView under the loading_view id. The
 * loadingView property later finds it by that id. The state methods all go through loadingView, so
 * they must be called only after onViewCreated has run. Each method first asks PatchProxy and,
 * when the call is reported as supported, uses or skips to its result instead of running the body.
 */
package com.bytedance.ep.m_mine.interest.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.widget.loading.LoadingView2 as ILoadingView
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class LoadableFragment : Fragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Drawable resource id for the error icon, resolved with ContextCompat.getDrawable in
     * onLoadError and onLoadEmpty.
     */
    val errorDrawable: Int = AppResources.ResourceColors.load_error_icon

    /**
     * Lazy so the lookup runs only after the view exists; it is replaced in onViewCreated when the
     * fragment's view is recreated.
     */
    private var loadingViewDelegate = lazy {
        requireView().findViewById<View>(AppResources.Ids.loading_view) as ILoadingView
    }

    /**
     * The first access runs the lazy lookup by the loading_view id, so the view must exist and
     * already contain that view; if the lookup finds nothing, the cast fails.
     */
    val loadingView: ILoadingView
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14583)
            if (result.isSupported) {
                return result.result as ILoadingView
            }
            return loadingViewDelegate.value
        }

    /**
     * Shows the error state with the load-error title, the error icon and a retry action that runs
     * callback when tapped.
     */
    fun onLoadError(callback: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 14585).isSupported) {
            return
        }
        val loadingView = loadingView
        val title: CharSequence = getString(AppResources.ResourceStrings.load_error_message)
        val errorIcon: Drawable? = ContextCompat.getDrawable(requireContext(), errorDrawable)
        val actionName: CharSequence = getString(AppResources.ResourceStrings.load_retry)
        // The subtitle is left at its default.
        loadingView.showErrorAction(title, errorIcon, actionName, onClick = callback)
    }

    /**
     * Shows the loading state; onLoadSuccess hides it again.
     */
    fun onStartLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14584).isSupported) {
            return
        }
        loadingView.showLoading()
    }

    fun onLoadSuccess() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14589).isSupported) {
            return
        }
        loadingView.hideLoading()
    }

    /**
     * Shows the same title, icon and retry action as onLoadError; only the callback passed in
     * differs.
     */
    fun onLoadEmpty(callback: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 14587).isSupported) {
            return
        }
        val loadingView = loadingView
        val title: CharSequence = getString(AppResources.ResourceStrings.load_error_message)
        val errorIcon: Drawable? = ContextCompat.getDrawable(requireContext(), errorDrawable)
        val actionName: CharSequence = getString(AppResources.ResourceStrings.load_retry)
        // The subtitle is left at its default.
        loadingView.showErrorAction(title, errorIcon, actionName, onClick = callback)
    }

    /**
     * Gives the overlay the loading_view id that the loadingView lookup searches for; it starts
     * GONE, not clickable and without a background.
     */
    private fun provideLoadingView(): ILoadingView {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14586)
        if (result.isSupported) {
            return result.result as ILoadingView
        }
        return LoadingView(requireContext()).apply {
            id = AppResources.Ids.loading_view
            background = null
            isClickable = false
            visibility = View.GONE
        }
    }

    open fun initLoadingView() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14590).isSupported) {
            return
        }
        (requireView() as? ConstraintLayout)?.addView(provideLoadingView().loadingView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 14588).isSupported) {
            return
        }
        // The reset must come before initLoadingView so that the next access searches the newly
        // created view instead of returning a value cached from an earlier one.
        loadingViewDelegate = lazy { requireView().findViewById<View>(AppResources.Ids.loading_view) as ILoadingView }
        initLoadingView()
    }
}
