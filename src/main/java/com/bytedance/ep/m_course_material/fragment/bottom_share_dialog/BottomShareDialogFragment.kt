/*
 * Shows a bottom sheet with two ways to share one course material: copy a URL and then open it, or
 * hand a local file path to other apps. newInstance packs the path, the URL and a logging bundle
 * into the fragment arguments, and every getter reads them back from there, so the arguments are
 * the fragment's only state. onCreateView inflates the layout, and then onViewCreated runs
 * initView before initListener; both look views up through requireView(), so neither can run
 * before the view exists. A share tap that has its input logs a click event through
 * MaterialEventTracker and then dismisses the sheet.
 */
package com.bytedance.ep.m_course_material.fragment.bottom_share_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.bpea.cert.token.TokenCert
import com.bytedance.ep.basebusiness.share.ShareHelper
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.util.MaterialEventTracker
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ClipboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Nothing is kept in fields, so the values survive fragment recreation along with the arguments
 * bundle.
 */
class BottomShareDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val LOCAL_SHARE_PATH = "local_share_path"
        private const val BROWSER_SHARE_URL = "browser_share_url"
        private const val LOG_EXTRA = "log_extra"

        /**
         * Null values are stored as they are. A null or empty path or URL later hides the matching
         * button in initView, so a caller can pass only the option it wants shown.
         */
        fun newInstance(
            localSharePath: String?,
            browserShareUrl: String?,
            logExtra: Bundle?
        ): BottomSheetDialogFragment {
            val bottomSheetDialog = BottomShareDialogFragment()
            val arguments = Bundle()
            arguments.putString(LOCAL_SHARE_PATH, localSharePath)
            arguments.putString(BROWSER_SHARE_URL, browserShareUrl)
            arguments.putBundle(LOG_EXTRA, logExtra)
            bottomSheetDialog.arguments = arguments
            return bottomSheetDialog
        }
    }

    private fun getLocalSharePath(): String? {
        return arguments?.getString(LOCAL_SHARE_PATH)
    }

    private fun getBrowserShareUrl(): String? {
        return arguments?.getString(BROWSER_SHARE_URL)
    }

    private fun getLogExtra(): Bundle? {
        return arguments?.getBundle(LOG_EXTRA)
    }

    /**
     * Bundle.getBoolean already returns false for a missing key, so the elvis only covers a
     * missing logExtra bundle.
     */
    private fun getLogExtraIsPreview(): Boolean {
        return getLogExtra()?.getBoolean("is_preview") ?: false
    }

    private fun getLogExtraMaterialToken(): String? {
        return getLogExtra()?.getString("course_material_id")
    }

    /**
     * A missing bundle and a missing key both give 0, and the same holds for the two Long getters
     * below.
     */
    private fun getLogExtraMaterialType(): Int {
        return getLogExtra()?.getInt("course_material_type") ?: 0
    }

    private fun getLogExtraCourseId(): Long {
        return getLogExtra()?.getLong("course_id") ?: 0L
    }

    private fun getLogExtraGoodsId(): Long {
        return getLogExtra()?.getLong("goods_id") ?: 0L
    }

    private fun getLogExtraCourseInfo(): String? {
        return getLogExtra()?.getString("course_info")
    }

    private fun initListener() {
        // The URL is copied, a 1000 ms toast is shown, and ShareHelper.openUrl is posted to run
        // after the same 1000 ms. dismiss runs even when the URL is null, so a tap without a URL
        // just closes the sheet.
        requireView().findViewById<TextView>(R.id.tv_browser_share).setOnClickListener {
            getBrowserShareUrl()?.let {
                ClipboardUtils.copyText(context, "", it, TokenCert.with("bpea-share-by-browser"));
                ToastUtils.showToastResourceWithDuration(context, R.string.toast_browser_share, 1000)
                requireView().findViewById<TextView>(R.id.tv_browser_share).postDelayed({
                    ShareHelper.openUrl(it)
                }, 1000)
                logCourseMaterialOperationClick("browser")
            }
            // dismissAllowingStateLoss does not throw if the host state was already saved, which
            // plain dismiss() would.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_local_share).setOnClickListener {
            // The path string goes to shareFile unchanged. With a null path the tap only
            // dismisses, and nothing is logged.
            getLocalSharePath()?.let {
                ShareHelper.shareFile(it)
                logCourseMaterialOperationClick("other_app_more")
            }
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun logCourseMaterialOperationClick(action: String) {
        // The page counts as a preview only when the local path is non-empty and is_preview is
        // true. For example, is_preview=true with an empty path gives "course_material_detail".
        val eventPage = if (getLocalSharePath()?.isNotEmpty() == true && getLogExtraIsPreview()) {
            "course_material_preview"
        } else {
            "course_material_detail"
        }
        MaterialEventTracker.trackOperationClick(
            getLogExtraMaterialToken(),
            getLogExtraMaterialType(),
            getLogExtraIsPreview(),
            getLogExtraCourseId(),
            getLogExtraGoodsId(),
            getLogExtraCourseInfo(),
            action,
            eventPage
        )
    }

    private fun initView(view: View) {
        val localShareBtn = requireView().findViewById<TextView>(R.id.tv_local_share)
        // isNullOrEmpty treats "" like null, so an empty string passed to newInstance also hides
        // the button.
        localShareBtn.visibility = if (!getLocalSharePath().isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val browserShareBtn = requireView().findViewById<TextView>(R.id.tv_browser_share)
        browserShareBtn.visibility = if (!getBrowserShareUrl().isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The browser divider copies the browser button's visibility.
        requireView().findViewById<View>(R.id.browser_share_divider).visibility = browserShareBtn.visibility
        // The shared divider is hidden only when both share buttons are gone.
        requireView().findViewById<View>(R.id.share_divider).visibility = if (localShareBtn.visibility == View.GONE && browserShareBtn.visibility == View.GONE) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The sheet container sits above this fragment's view in the dialog, so it is found
        // through rootView. Color 0 makes its background fully transparent.
        view.rootView.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet).setBackgroundColor(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Visibility is set before the listeners are attached, and both steps use the view that
        // onCreateView returned.
        initView(view)
        initListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(
            R.layout.fragment_bottom_share_dialog,
            container, false
        )
    }

}
