/*
 * Hosts a PdfPreviewFragment below a title bar titled with the intent's file name, and the bar's
 * right icon shares the fragment's local file. onCreate sets the title, then the listener, then
 * adds the fragment, which takes the activity's intent extras as its arguments and is remembered
 * for sharing. onStop is routed through the companion helper, which runs the real super.onStop
 * before any pre-draw dispatch.
 */
package com.bytedance.ep.m_pdf.preview

import android.os.Build
import android.os.Bundle
import com.bytedance.ep.basebusiness.share.ShareHelper
import com.bytedance.ep.m_pdf.R
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.EPTitleBar
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class PdfPreviewActivity : BaseActivity() {

    /**
     * Stays null until initFragment runs; while it is null, or when the fragment reports no local
     * path, the share icon does nothing.
     */
    private var fragment: PdfPreviewFragment? = null
    override fun getContentLayoutId(): Int = R.layout.activity_pdf_preview

    override fun onStop() {
        stopWithPreDraw(this)
    }

    /**
     * Exposes super.onStop to the companion helper, which cannot call it from outside the
     * instance.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    private fun getPdfFileName(): String? {
        return intent.getStringExtra("pdf_download_file_name")
    }

    private fun initTitleBar() {
        val titleBar: EPTitleBar = findViewById(R.id.title_bar)
        titleBar.setTitle(getPdfFileName())
    }

    private fun initTitleBarListener() {
        val titleBar: EPTitleBar = findViewById(R.id.title_bar)
        titleBar.setIconClickListener(EPTitleBar.RIGHT) {
            fragment?.let {
                it.getLocalFilePath()?.let { path ->
                    ShareHelper.shareFile(path)
                }
            }
        }
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.pdf_fragment_container, PdfPreviewFragment().apply {
                arguments = intent.extras
                fragment = this
            })
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        initTitleBarListener()
        initFragment()
        updateState(false)
    }

    companion object {

        // Stops the activity, then forces a pre-draw pass when the transition crash optimizer is active.
        @JvmStatic
        fun stopWithPreDraw(activity: PdfPreviewActivity) {
            activity.callSuperOnStop()
            EnterTransitionCrashOptimizer.getContext()?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Any exception thrown while dispatching the pre-draw is caught and dropped.
                    kotlin.runCatching {
                        activity.window.decorView.apply {
                            viewTreeObserver.dispatchOnPreDraw()
                        }
                    }
                }
            }
        }
    }
}
