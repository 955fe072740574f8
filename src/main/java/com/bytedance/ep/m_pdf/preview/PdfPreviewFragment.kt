/*
 * Shows a downloaded PDF as a scrolling list of rendered pages. The material id, download URL and
 * save path come from the fragment arguments. `onViewCreated` asks `PdfDownloadViewModel` to fetch
 * the file. It then observes two values from the view model: the page state switches the loading,
 * hidden and error views, and the file path opens a `PdfRenderer`. That renderer and the
 * `PdfPageAdapter` built on it are kept in fields until `onDestroyView` releases them.
 */
package com.bytedance.ep.m_pdf.preview

import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.utils.ext.bindScrollTrace
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_pdf.R
import com.bytedance.ep.uikit.widget.PinchRecyclerView
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfPreviewFragment:Fragment(R.layout.fragment_pdf_preview) {

    companion object{
        private const val MATERIAL_ID = "course_material_id"
        private const val PDF_DOWNLOAD_URL = "pdf_download_path"
        private const val PDF_SAVE_PATH = "pdf_save_path"

        /**
         * A null URL or save path is stored as a null string, and `initData` later reads that null
         * as "not supplied".
         */
        fun newInstance(
            materialId: Long,
            pdfDownloadUrl: String?,
            savePath:String?
        ): PdfPreviewFragment {
            val fragment = PdfPreviewFragment()
            val bundle = Bundle()
            bundle.putLong(MATERIAL_ID, materialId)
            bundle.putString(PDF_DOWNLOAD_URL, pdfDownloadUrl)
            bundle.putString(PDF_SAVE_PATH, savePath)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both fields stay null until a file opens successfully, so the null-safe calls in
     * `onDestroyView` skip them when nothing was shown.
     */
    private var pdfAdapter: PdfPageAdapter? = null
    private var pdfRenderer: PdfRenderer? = null

    private val viewModel: PdfDownloadViewModel by viewModels()

    private fun initLiveData(){
        // The observers are bound to `viewLifecycleOwner`, so they stop once the view is
        // destroyed. The `requireView()` calls below rely on that.
        viewModel.pageState.observe(viewLifecycleOwner){state->
            when(state){
                is PageListState.Loading->{
                    // 开始 loading
                    view?.findViewById<LoadingView>(R.id.loadingView)?.showLoading()
                }
                is PageListState.Success->{
                    // 关闭 loading
                    view?.findViewById<LoadingView>(R.id.loadingView)?.hideLoading()
                }
                is PageListState.Error->{
                    showErrorView()

                }
                else -> {}
            }
        }
        // Every new path value runs `showPdf` again and replaces the adapter and renderer fields
        // with new ones.
        viewModel.pdfPath.observe(viewLifecycleOwner){filePath ->
            showPdf(filePath)

        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).bindScrollTrace("fps_scene_pdf")
    }

    private fun initData(){
        // At least one of the URL or the save path is needed; with neither, the host activity is
        // finished.
        if (pdfDownloadUrl == null && pdfSavePath == null){
            activity?.finish()
            return
        }
        LogHelper.debug("PdfPreview","material_id:${materialId} --- download url:${pdfDownloadUrl}")
    }

    private fun loadPdf() {
        viewModel.downloadPdf(requireContext(), pdfDownloadUrl, pdfSavePath)
    }

    private fun showErrorView(){
        (requireView().findViewById<View>(R.id.loadingView) as LoadingView2).showErrorAction(
            getString(com.bytedance.ep.basebusiness.R.string.load_error_message),
            ContextCompat.getDrawable(requireContext(), com.bytedance.ep.basebusiness.R.drawable.error_icon),
            getString(com.bytedance.ep.basebusiness.R.string.load_retry)
        ) {
            // A retry repeats the same download call with the same argument values.
            loadPdf()
        }
    }

    private fun logPageShow() {
        LogEvent.EventBuilder
            .obtain("epclass_pdf_show")
            .addLong("course_material_id", materialId)
            .addString("pdf_download_path", pdfDownloadUrl)
            .flush()
    }

    private fun showPdf(filePath: String) {
        lifecycleScope.launch {
            // The file is opened on the IO dispatcher. Any failure is caught by `runCatching` and
            // becomes null through `getOrNull`.
            val pdfRenderFile = withContext(Dispatchers.IO) {
                runCatching {
                    val descriptor = ParcelFileDescriptor.open(
                        File(filePath),
                        ParcelFileDescriptor.MODE_READ_ONLY
                    )
                    // If the `PdfRenderer` constructor throws, no renderer holds the descriptor,
                    // so it is closed here before the error is rethrown.
                    try {
                        PdfRenderer(descriptor)
                    } catch (e: Throwable) {
                        descriptor.close()
                        throw e
                    }
                }
            }.getOrNull()
            // A null result leaves the list empty. No error view is shown for a file that fails to
            // open.
            if (pdfRenderFile != null) {
                // Each page is sized to the screen width taken from the host activity.
                pdfAdapter = PdfPageAdapter(pdfRenderFile, UIUtils.getScreenWidth(activity))
                requireView().findViewById<PinchRecyclerView>(R.id.recyclerView).adapter =
                    pdfAdapter
                pdfRenderer = pdfRenderFile
            }
        }
    }

    /**
     * This is 0 when the arguments or the key are missing.
     */
    private val materialId: Long
        get() = arguments?.getLong(MATERIAL_ID) ?: 0L

    private val pdfDownloadUrl: String?
        get() = arguments?.getString(PDF_DOWNLOAD_URL)

    private val pdfSavePath: String?
        get() = arguments?.getString(PDF_SAVE_PATH)

    /**
     * A loading view is shown straight away. Scroll tracing and the argument check run before the
     * observers are attached, and after that the download starts and the show event is logged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LoadingView>(R.id.loadingView)?.showLoading()
        initRecyclerView()
        initData()
        initLiveData()
        loadPdf()
        logPageShow()
    }

    override fun onDestroyView() {
        // The adapter is released before the renderer is closed. Any throwable is passed to
        // `EnsureManager`, and `super.onDestroyView()` still runs.
        try {
            pdfAdapter?.release()
            pdfRenderer?.close()
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
        super.onDestroyView()
    }

    /**
     * This returns null until the view model has published a path.
     */
    fun getLocalFilePath(): String? {
        return viewModel.pdfPath.value
    }
}
