/*
 * Shows the same rating layout as a system-UI dialog. setupContent looks up the two buttons by id
 * in the supplied parent. Each button reports its result to AppStoreReviewHelper, notifies the
 * optional praiseCallback, and then dismisses allowing state loss.
 */
package com.bytedance.ep.basebusiness.dialog.app_store_review

import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.fragment.dialog.SystemUiDialogFragment
import com.bytedance.ep.uikit.widget.shape.ShapeTextView
import com.bytedance.praisedialoglib.callback.PraiseDialogCallback

class AppStoreReviewInlineDialog : SystemUiDialogFragment() {
    var praiseCallback: PraiseDialogCallback? = null

    override fun getContentLayoutId(): Int = R.layout.fragment_app_store_review_dialog

    override fun setupContent(parent: FrameLayout) {
        parent.findViewById<ShapeTextView>(R.id.tv_rate).setOnClickListener {
            AppStoreReviewHelper.getInstance().onRateResult(true)
            praiseCallback?.onDialogConfirm()
            dismissAllowingStateLoss()
        }
        parent.findViewById<TextView>(R.id.tv_reject).setOnClickListener {
            AppStoreReviewHelper.getInstance().onRateResult(false)
            praiseCallback?.onDialogCancel()
            dismissAllowingStateLoss()
        }
    }

    override fun onDialogShown() {
        super.onDialogShown()
        praiseCallback?.onDialogShow()
        AppStoreReviewHelper.getInstance().onInlineRate()
    }

    /**
     * Cancel is reported first, before and regardless of what the base call returns.
     */
    override fun dismissIfCancelable(): Boolean {
        praiseCallback?.onDialogCancel()
        return super.dismissIfCancelable()
    }
}
