/*
 * Shows an app-store rating prompt as a queued immersion dialog and reports the user's choice to
 * AppStoreReviewHelper and to an optional PraiseDialogCallback. Showing reports onDialogShow and
 * onInlineRate. The rate button reports a positive result and confirm, the reject button reports a
 * negative result and cancel, and each then closes through closeDialogByQueue. A back press
 * reports cancel before the base handling runs.
 */
package com.bytedance.ep.basebusiness.dialog.app_store_review

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.databinding.FragmentAppStoreReviewDialogBinding
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.praisedialoglib.callback.PraiseDialogCallback

class AppStoreReviewDialog : ImmersionDialogFragment() {
    /**
     * Set this before showing. When it is null, the dialog still updates AppStoreReviewHelper but
     * sends no callbacks.
     */
    var praiseCallback: PraiseDialogCallback? = null
    override fun getLayoutResId(): Int = R.layout.fragment_app_store_review_dialog

    private val viewBinding: FragmentAppStoreReviewDialogBinding by FragmentBindingProperty(FragmentAppStoreReviewDialogBinding::class.java)

    override fun onBack(): Boolean {
        praiseCallback?.onDialogCancel()
        return super.onBack()
    }

    override fun onShow() {
        super.onShow()
        praiseCallback?.onDialogShow()
        AppStoreReviewHelper.getInstance().onInlineRate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.tvRate.setOnClickListener {
            AppStoreReviewHelper.getInstance().onRateResult(true)
            praiseCallback?.onDialogConfirm()
            closeDialogByQueue()
        }
        viewBinding.tvReject.setOnClickListener {
            AppStoreReviewHelper.getInstance().onRateResult(false)
            praiseCallback?.onDialogCancel()
            closeDialogByQueue()
        }
    }

    override fun initContentView(parent: FrameLayout) {
        // The content is inflated from the layout resource; nothing to add here.
    }
}
