/*
 * Runs the download screen for one course material file and, once the file is local, swaps in a
 * matching preview. `onCreate` reads the file descriptor from the arguments. The view setup then
 * fills in the name, size and icon and subscribes to the view model's download state, and
 * `onResume` hands the descriptor to the view model and may start the download. Each state update
 * flows through `onDownloadInfoChanged`, which restyles the progress bar and button and, on
 * success, installs a preview fragment into the container id the caller passed in. Back presses
 * and network changes pause an active download and offer dialogs to resume or leave. Analytics
 * calls read course and goods ids from the optional log bundle.
 */
package com.bytedance.ep.m_course_material.fragment.material_download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bytedance.ep.basebusiness.preview.AudioPreviewFragment
import com.bytedance.ep.i_pdf.IPdfService
import com.bytedance.ep.m_course_material.CourseMaterialResources
import com.bytedance.ep.m_course_material.util.MaterialEventTracker
import com.bytedance.ep.m_course_material.util.MaterialFileHelper
import com.bytedance.ep.m_course_material.fragment.material_download.viewmodel.MaterialDownloadInfo
import com.bytedance.ep.m_course_material.fragment.material_download.viewmodel.MaterialDownloadStatus
import com.bytedance.ep.m_course_material.fragment.material_download.viewmodel.MaterialDownloadViewModel
import com.bytedance.ep.m_course_material.fragment.material_preview.DocumentPreviewFragment
import com.bytedance.ep.m_course_material.fragment.material_preview.ImagePreviewFragment
import com.bytedance.ep.m_course_material.fragment.material_preview.PreviewTitleCallback
import com.bytedance.ep.m_course_material.fragment.material_preview.VideoPreviewFragment
import com.bytedance.ep.rpc_idl.assist.getFileName
import com.bytedance.ep.rpc_idl.assist.isSvgImage
import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.PreviewFileData
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.getFragmentDrawable
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.base.getViewDrawable
import com.bytedance.ep.uikit.base.dialog.AlertDialogHelper
import com.bytedance.ep.uikit.widget.EllipsizingTextView
import com.bytedance.ep.utils.FileSizeUtils
import com.bytedance.ep.utils.FileViewer
import com.bytedance.ep.utils.NetworkMonitor
import com.bytedance.ies.uikit.base.AbsFragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

/**
 * Expects to be created through `newInstance`, since every argument (file data, preview container
 * id, log bundle) is read back from the arguments `Bundle` rather than passed in directly.
 */
class MaterialDownloadFragment : AbsFragment() {

    companion object {

        /**
         * These keys are shared with the preview fragments built in `showMaterialPreviewFragment`,
         * which receive the same file data and log bundle under the same names.
         */
        private const val MATERIAL_PREVIEW_INFO = "material_preview_info"
        private const val MATERIAL_PREVIEW_FRAGMENT_CONTAINER_ID = "material_preview_fragment_container_id"
        private const val LOG_EXTRA = "log_extra"

        /**
         * A `logExtra` of null is stored as is, and the `logExtra*` getters then fall back to 0 or
         * null.
         */
        fun newInstance(
            materialPreviewInfo: PreviewFileData,
            materialPreviewFragmentContainerId: Int,
            logExtra: Bundle?
        ): MaterialDownloadFragment {
            return MaterialDownloadFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(MATERIAL_PREVIEW_INFO, materialPreviewInfo)
                    putInt(MATERIAL_PREVIEW_FRAGMENT_CONTAINER_ID, materialPreviewFragmentContainerId)
                    putBundle(LOG_EXTRA, logExtra)
                }
            }
        }
    }

    /**
     * Scoped to this fragment, so the download state outlives view recreation but not the fragment
     * itself.
     */
    private val viewModel: MaterialDownloadViewModel by viewModels()

    /**
     * Filled in `onCreate` before any view code runs; it stays null if the argument is missing or
     * is not a `PreviewFileData`, and every use below tolerates that.
     */
    private var materialPreviewInfo: PreviewFileData? = null

    /**
     * A plain field on the fragment, so it survives view recreation and limits the `onResume`
     * setup to the first resume of this instance.
     */
    private var isInitialized = false

    /**
     * Registered against the view lifecycle in `initListener`, so it stops intercepting back
     * presses once the view is destroyed.
     */
    private val backPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When idle, back finishes the activity, or does nothing if the fragment is
                // detached. When downloading, it pauses first, so the exit dialog is shown over a
                // paused download.
                if (!viewModel.isDownloading()) {
                    activity?.finish()
                } else {
                    viewModel.pause()
                    showExitTipDialog()
                }
            }
        }
    }

    /**
     * Lazy so the same instance is passed to both `addListener` and `removeListener`; a fresh
     * object on each access would leave the registered listener in place.
     */
    private val networkListener by lazy {
        object : NetworkMonitor.NetworkChangeListener {
            override fun onNetworkChanged(
                curNetworkType: BaseNetworkUtils.NetworkType?,
                prevNetworkType: BaseNetworkUtils.NetworkType?
            ) {
                // Any type other than WIFI, including a null type, pauses an active download. For
                // example, switching to mobile data while at 40% pauses at 40% and asks for
                // confirmation.
                if (viewModel.isDownloading() && curNetworkType != BaseNetworkUtils.NetworkType.WIFI) {
                    viewModel.pause()
                    // With no network the download is only paused, because offering to resume
                    // without a connection would be pointless.
                    if (curNetworkType != BaseNetworkUtils.NetworkType.NONE) {
                        showNonWifiDownloadTipDialog()
                    }
                }
            }
        }
    }


    /**
     * Pairs with `NetworkMonitor.addListener` in `initListener`, so each created view registers
     * the listener once and removes it once.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        NetworkMonitor.removeListener(networkListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        materialPreviewInfo = arguments?.getSerializable(MATERIAL_PREVIEW_INFO) as? PreviewFileData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(CourseMaterialResources.Layout2.fragment_material_download, container, false)
    }

    /**
     * The order matters: the views are filled before the listeners can fire, and the state
     * observer is attached last so its first update finds the views ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initListener()
        initInfo()
    }


    private fun initInfo() {
        // Bound to `viewLifecycleOwner`, so the updates stop when the view is destroyed and
        // `requireView()` in `onDownloadInfoChanged` is never reached without a view.
        viewModel.getDownloadState().observe(viewLifecycleOwner) { info ->
            onDownloadInfoChanged(info)
        }
    }


    private fun initListener() {
        // A null activity skips registration silently, and back presses then bypass the
        // pause-and-confirm flow.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
        requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_download).setOnClickListener {
            // 如果文件存在，就不用下载
            if (MaterialFileHelper.getLocalFile(materialPreviewInfo)?.exists() == true) return@setOnClickListener

            // When `BaseNetworkUtils.b` is true, the download waits for the dialog's confirm;
            // otherwise it starts at once.
            if (BaseNetworkUtils.b(context)) {
                // 3/4G
                showNonWifiDownloadTipDialog()
            } else {
                viewModel.download()
            }

            // Logged after either branch, but not when the local file already exists, because that
            // case returns earlier.
            logCourseMaterialOperationClick()
        }
        // Attached for every created view and detached in `onDestroyView`.
        NetworkMonitor.addListener(networkListener)
    }

    private fun initView() {
        requireView().findViewById<EllipsizingTextView>(CourseMaterialResources.Id.tv_title)
            .text = materialPreviewInfo?.getFileName()
        // A missing size is shown as 0 rather than hiding the label.
        requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_size)
            .text = getString(
            CourseMaterialResources.Str.material_size_format, FileSizeUtils.formatFileSize(materialPreviewInfo?.size ?: 0L)
        )

        // An absent object type is passed as 0 and left for `MaterialFileHelper` to handle.
        MaterialFileHelper.setIconByType(
            requireView().findViewById(
                CourseMaterialResources.Id.iv_icon
            ), materialPreviewInfo?.objectType ?: 0
        )
    }


    /**
     * The progress bar and text are refreshed for every status before the switch; the switch then
     * only changes visibility, drawables, button text and color, and side effects.
     */
    private fun onDownloadInfoChanged(info: MaterialDownloadInfo) {
        requireView().findViewById<ProgressBar>(CourseMaterialResources.Id.pb_download).progress = info.getProgress()
        requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_progress).let {
            it.text = getString(CourseMaterialResources.Str.download_progress_format, info.getProgress())
        }

        // Statuses not listed here change nothing beyond the progress values set above.
        when (info.getStatus()) {
            MaterialDownloadStatus.NONE -> {
                requireView().findViewById<ProgressBar>(CourseMaterialResources.Id.pb_download).visibility = View.GONE
                requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_progress).visibility = View.GONE
                (requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_download)).let {
                    it.setText(CourseMaterialResources.Str.download_button_idle)
                    it.setBackgroundColor(it.getViewColor(CourseMaterialResources.Color.download_button_normal))
                }
            }
            MaterialDownloadStatus.START -> {
                requireView().findViewById<ProgressBar>(CourseMaterialResources.Id.pb_download).let {
                    it.visibility = View.VISIBLE
                    it.progressDrawable = it.getViewDrawable(CourseMaterialResources.Drawable.download_progress_normal)
                }
                requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_progress).visibility = View.VISIBLE
                (requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_download)).let {
                    it.setText(CourseMaterialResources.Str.download_button_downloading)
                    it.setBackgroundColor(it.getViewColor(CourseMaterialResources.Color.download_button_inactive))
                }
            }
            MaterialDownloadStatus.SUCCEED -> {
                requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_download).let {
                    it.setText(CourseMaterialResources.Str.download_button_succeed)
                    it.setBackgroundColor(it.getViewColor(CourseMaterialResources.Color.download_button_inactive))
                }

                // The file is scanned only when `getLocalFile` returns one, while the preview is
                // shown either way.
                MaterialFileHelper.getLocalFile(materialPreviewInfo)?.let {
                    FileViewer.scanFile(it.absolutePath, materialPreviewInfo?.mimeType)
                }
                showMaterialPreviewFragment()

                // Both events are gated on `info.isLoading()`, so updates where it is false reach
                // SUCCEED without logging again.
                if (info.isLoading()) {
                    logCourseMaterialDownloadResult(true)
                    if (materialPreviewInfo?.isSvgImage() == true) {
                        logCourseMaterialShow()
                    }
                }
            }
            // Keeps the current progress value and visibility and only swaps the drawable and
            // button label, so a resume continues from the same bar.
            MaterialDownloadStatus.PAUSED -> {
                requireView().findViewById<ProgressBar>(CourseMaterialResources.Id.pb_download).let {
                    it.progressDrawable = getFragmentDrawable(CourseMaterialResources.Drawable.download_progress_paused)
                }
                (requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_download)).let {
                    it.setText(CourseMaterialResources.Str.download_button_resume)
                    it.setBackgroundColor(it.getViewColor(CourseMaterialResources.Color.download_button_normal))
                }
            }
            // Reuses the NONE rendering by re-entering this method with a copy whose status is
            // NONE, so cancel and idle stay visually identical.
            MaterialDownloadStatus.CANCELED -> {
                onDownloadInfoChanged(info.copyWith(status = MaterialDownloadStatus.NONE))
            }
            // The toast is shown for each FAILED update delivered, and the button offers resume,
            // the same as the paused state.
            MaterialDownloadStatus.FAILED -> {
                ToastUtils.showToastResourceDefault(context, CourseMaterialResources.Str.download_failed_toast)
                requireView().findViewById<ProgressBar>(CourseMaterialResources.Id.pb_download).let {
                    it.progressDrawable = getFragmentDrawable(CourseMaterialResources.Drawable.download_progress_failed)
                }
                (requireView().findViewById<TextView>(CourseMaterialResources.Id.tv_download)).let {
                    it.setText(CourseMaterialResources.Str.download_button_resume)
                    it.setBackgroundColor(it.getViewColor(CourseMaterialResources.Color.download_button_normal))
                }
                logCourseMaterialDownloadResult(false)
            }
            else -> {
            }
        }
    }

    /**
     * Only the confirm callback is given; confirming calls `download`, which is the same call the
     * click handler makes on the other path.
     */
    private fun showNonWifiDownloadTipDialog() {
        context?.let {
            AlertDialogHelper.createDialog(it,
                title = getString(CourseMaterialResources.Str.non_wifi_download_tip_title),
                confirmText = getString(CourseMaterialResources.Str.download_button_resume),
                onConfirm = {
                    viewModel.download()
                    true
                }
            ).show()
        }
    }


    /**
     * Shown after `backPressedCallback` has paused the download. Cancel leaves the screen, and
     * confirm resumes the download.
     */
    private fun showExitTipDialog() {
        context?.let {
            AlertDialogHelper.createDialog(it,
                title = getString(CourseMaterialResources.Str.exit_download_tip_title),
                message = getString(CourseMaterialResources.Str.exit_download_tip_message),
                confirmText = getString(CourseMaterialResources.Str.download_button_resume),
                onCancel = {
                    activity?.finish()
                    true
                },
                onConfirm = {
                    viewModel.download()
                    true
                })
                .show()
        }
    }

    override fun onResume() {
        super.onResume()

        // The file data reaches the view model here, after the observer from `onViewCreated` is
        // attached, so the state it publishes is rendered.
        if (!isInitialized) {
            isInitialized = true
            viewModel.setPreviewFileData(materialPreviewInfo)
            // A download already started, for example one kept by the view model across view
            // recreation, is not restarted or logged again.
            if (viewModel.isDownloadStarted()) return
            // only files up to 10 MB are downloaded automatically, and only on wifi
            if ((materialPreviewInfo?.size ?: 0L) > 10 * 1024 * 1024) return
            // Each early return leaves the user to start the download from the button. A file of
            // 10,485,761 bytes exceeds 10 * 1024 * 1024 = 10,485,760 and is skipped, while a
            // missing size counts as 0 and passes this check.
            if (!BaseNetworkUtils.a(context)) return
            viewModel.download()
            logCourseMaterialOperationClick()
        }
    }


    private fun showMaterialPreviewFragment() {
        // `getInt` returns 0 when the key is absent, so a caller that supplies no container gets
        // no preview.
        if (materialPreviewFragmentContainerId == 0) {
            return
        }

        // When `isSvgImage()` is false or null, the result is always `DocumentPreviewFragment`;
        // otherwise the object type picks the fragment, and an unknown or missing type also falls
        // back to `DocumentPreviewFragment`.
        val fragment: Fragment = if (materialPreviewInfo?.isSvgImage() == true) {
            // object types: 201 image, 202 audio, 203 video, 204 pdf
            when (materialPreviewInfo?.objectType ?: 0) {
                201 -> {
                    ImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable(MATERIAL_PREVIEW_INFO, materialPreviewInfo)
                        }
                    }
                }
                202 -> {
                    AudioPreviewFragment.newInstance(
                        materialPreviewInfo?.getFileName(),
                        MaterialFileHelper.getLocalFile(materialPreviewInfo)?.absolutePath
                    )
                }
                203 -> {
                    VideoPreviewFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable(MATERIAL_PREVIEW_INFO, materialPreviewInfo)
                        }
                    }
                }
                204 -> {
                    (activity as? PreviewTitleCallback)?.onTitleChanged(
                        materialPreviewInfo?.getFileName()
                    )
                    // If the service or its fragment is null, an empty `Fragment` still replaces
                    // the container. The title is pushed to the activity only when it implements
                    // `PreviewTitleCallback`.
                    ServiceManager.getService(IPdfService::class.java)
                        ?.getPdfPreviewFragment(
                            0, null, MaterialFileHelper.getLocalFile(materialPreviewInfo)?.absolutePath
                        )
                        ?: Fragment()
                }
                else -> {
                    DocumentPreviewFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable(MATERIAL_PREVIEW_INFO, materialPreviewInfo)
                            putBundle(LOG_EXTRA, logExtra)
                        }
                    }
                }
            }
        } else {
            DocumentPreviewFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(MATERIAL_PREVIEW_INFO, materialPreviewInfo)
                    putBundle(LOG_EXTRA, logExtra)
                }
            }
        }
        // `replace` swaps out whatever preview was there, so repeated SUCCEED updates replace the
        // preview rather than stacking copies. `commitAllowingStateLoss` lets the commit happen
        // even after the state is saved, at the cost of the transaction being lost on restore.
        parentFragmentManager.beginTransaction()
            .replace(
                materialPreviewFragmentContainerId,
                fragment
            )
            .commitAllowingStateLoss()
    }

    /**
     * `errorMsg` is never passed by the callers here, so `failReason` is always null.
     */
    private fun logCourseMaterialDownloadResult(success: Boolean, errorMsg: String? = null) {
        MaterialEventTracker.trackDownloadResult(
            materialToken = materialPreviewInfo?.objToken,
            materialType = materialPreviewInfo?.objectType ?: 0,
            isPreview = materialPreviewInfo?.isSvgImage() ?: false,
            courseId = logExtraCourseId,
            goodsId = logExtraGoodsId,
            courseInfo = logExtraCourseInfo,
            success = success,
            failReason = errorMsg
        )
    }

    /**
     * The only caller invokes this when `isSvgImage()` is true, so from there the preview event is
     * the one sent.
     */
    private fun logCourseMaterialShow() {
        if (materialPreviewInfo?.isSvgImage() == true) {
            MaterialEventTracker.trackPreviewShow(
                materialToken = materialPreviewInfo?.objToken,
                materialType = materialPreviewInfo?.objectType ?: 0,
                courseId = logExtraCourseId,
                goodsId = logExtraGoodsId
            )
        } else {
            MaterialEventTracker.trackDetailShow(
                materialToken = materialPreviewInfo?.objToken,
                materialType = materialPreviewInfo?.objectType ?: 0,
                isPreview = materialPreviewInfo?.isSvgImage() ?: false,
                courseId = logExtraCourseId,
                goodsId = logExtraGoodsId,
                isDownload = true
            )
        }
    }

    /**
     * Called from both the download button and the automatic start in `onResume`, so both paths
     * are logged under the same "download" action.
     */
    private fun logCourseMaterialOperationClick() {
        MaterialEventTracker.trackOperationClick(
            materialToken = materialPreviewInfo?.objToken,
            materialType = materialPreviewInfo?.objectType ?: 0,
            isPreview = materialPreviewInfo?.isSvgImage() ?: false,
            courseId = logExtraCourseId,
            goodsId = logExtraGoodsId,
            courseInfo = logExtraCourseInfo,
            action = "download",
            eventPage = "course_material_detail"
        )
    }

    /**
     * Read again from the arguments on each access, so the ids below always reflect the bundle
     * passed to `newInstance`.
     */
    private val logExtra: Bundle?
        get() = arguments?.getBundle(LOG_EXTRA)

    /**
     * `getLong` yields 0 for a missing key, and a null bundle also yields 0, so the trackers
     * cannot tell an absent id from id 0.
     */
    private val logExtraCourseId: Long
        get() = logExtra?.getLong("course_id") ?: 0L

    private val logExtraCourseInfo: String?
        get() = logExtra?.getString("course_info")

    private val logExtraGoodsId: Long
        get() = logExtra?.getLong("goods_id") ?: 0L

    private val materialPreviewFragmentContainerId: Int
        get() = arguments?.getInt(MATERIAL_PREVIEW_FRAGMENT_CONTAINER_ID) ?: 0
}
