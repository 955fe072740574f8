/*
 * Shows a preview of one course material, identified by a token and course id passed as intent
 * extras. onCreate starts a quality measurement, wires the title bar's share icon and calls
 * loadData. loadData requests the preview on the IO dispatcher, and handlePreviewResponse fills
 * previewFile and shareUrl, swapping in a resolved URL for some object types. Back on the main
 * thread, a non-null previewFile installs MaterialDownloadFragment and reports success; otherwise
 * an error view with retry is shown. The share dialog and the tracking methods all read
 * previewFile, so they have real data only after a load has succeeded.
 */
package com.bytedance.ep.m_course_material.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.basebusiness.utils.resource.ResourceUtils
import com.bytedance.ep.m_course_material.CourseMaterialResources
import com.bytedance.ep.m_course_material.util.MaterialEventTracker
import com.bytedance.ep.m_course_material.util.MaterialFileHelper
import com.bytedance.ep.m_course_material.fragment.bottom_share_dialog.BottomShareDialogFragment
import com.bytedance.ep.m_course_material.fragment.material_download.MaterialDownloadFragment
import com.bytedance.ep.m_course_material.fragment.material_preview.PreviewTitleCallback
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.bytedance.ep.rpc_idl.assist.PreviewFileUtils
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.toLogMap
import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.PreviewFileData
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.PreviewCourseResourceResponse
import com.bytedance.ep.rpc_idl.model.ep.service_common.VideoScene
import com.bytedance.ep.rpc_idl.rpc.MyCourseService
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.EPTitleBar
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.ep.utils.LogHelper
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MaterialPreviewActivity : BaseActivity(), PreviewTitleCallback {
    /**
     * Stays null until a load succeeds; loadData treats null after the request as failure.
     */
    private var previewFile: PreviewFileData? = null
    /**
     * Set from every response that arrives, even one whose data is null.
     */
    private var shareUrl: String? = null
    /**
     * Like the other getters here, this re-reads the intent on each access instead of caching.
     */
    private val materialToken: String?
        get() = intent.getStringExtra(KEY_MATERIAL_TOKEN)
    /**
     * Each access goes through getBundleExtraSafe, so every logging getter below re-reads the
     * bundle.
     */
    private val logExtra: Bundle?
        get() = getBundleExtraSafe(intent, KEY_LOG_EXTRA)
    private val courseId: Long
        get() = intent.getLongExtra(KEY_COURSE_ID, 0L)
    private val rankIndex: Int
        get() = logExtra?.getInt("rank_index") ?: -1
    private val goodsId: Long
        get() = logExtra?.getLong("goods_id") ?: 0L
    private val courseInfo: String?
        get() = logExtra?.getString("course_info")
    private val isBought: Boolean
        get() = logExtra?.getBoolean("is_bought") ?: false
    private val enterFrom: String?
        get() = logExtra?.getString("enter_from")
    private val source: String?
        get() = logExtra?.getString("source")
    private val needLogClick: Boolean
        get() = intent.getBooleanExtra(KEY_NEED_LOG_CLICK, false)

    override fun getContentLayoutId(): Int {
        return CourseMaterialResources.Layout2.activity_material_preview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Color.WHITE)
        // Closed by either QualityStat.fail or QualityStat.success in loadData.
        QualityStat.start(BusinessScene.Material.Preview, null)
        initListener()
        setupStatusBar()
        loadData()
    }

    private fun initListener() {
        findViewById<EPTitleBar>(CourseMaterialResources.Id.title_bar).setIconClickListener(EPTitleBar.RIGHT) {
            showShareDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Before the first load finishes, previewFile is null and this sends nothing; after that,
        // each resume logs a view.
        logPreviewView()
    }

    private fun loadData() {
        LogHelper.d(LOG_TAG, "MaterialPreviewActivity.loadData -> Fetching material preview info:[courseId=$courseId, token=$materialToken]")
        findViewById<LoadingView>(CourseMaterialResources.Id.loading_view).showLoading()
        lifecycleScope.launch(Dispatchers.Main) {
            // Set only when the request throws; a response without data still fails, but not as a
            // network error.
            var isNetworkError = false
            val qualityEvent = QualityEventBuilder()
            withContext(Dispatchers.IO) {
                val response: PreviewCourseResourceResponse? = try {
                    val call = ApiServiceFactory.createService(MyCourseService::class.java)
                            .previewCourseResource(materialToken
                                    ?: "", courseId)
                    val apiResponse = call.a()
                    // Extras are added before the data is read, so the failure report also carries
                    // the response details.
                    qualityEvent.addExtras(apiResponse.toLogMap())
                    apiResponse?.e()?.data
                } catch (e: Exception) {
                    isNetworkError = true
                    LogHelper.e(LOG_TAG, "MaterialPreviewActivity.loadData -> Fetch material preview info failed with exception:$e")
                    null
                }

                // The click and view events run here on the IO thread, only after previewFile has
                // been set.
                response?.let {
                    handlePreviewResponse(it, qualityEvent)
                    logMaterialClick()
                    logPreviewView()
                }
            }

            // Covers three failures: a thrown exception, a null response and a response with null
            // data.
            if (previewFile == null) {
                showLoadError()
                QualityStat.fail(BusinessScene.Material.Preview, isNetworkError, qualityEvent)
                return@launch
            }

            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if
            // the coroutine resumes after the activity state was saved.
            supportFragmentManager.beginTransaction()
                    .replace(CourseMaterialResources.Id.fragment_container, MaterialDownloadFragment.newInstance(previewFile!!, CourseMaterialResources.Id.fragment_container, logExtra))
                    .commitAllowingStateLoss()

            findViewById<LoadingView>(CourseMaterialResources.Id.loading_view).hideLoading()
            QualityStat.success(BusinessScene.Material.Preview, qualityEvent)
        }
    }

    private suspend fun handlePreviewResponse(
            response: PreviewCourseResourceResponse, qualityEvent: QualityEventBuilder
    ) {
        shareUrl = response.shareUrl
        val fileData = response.data
        if (fileData == null) {
            // Clears a value left by an earlier attempt, so a failed retry still shows the error
            // view.
            previewFile = null
            return
        }
        LogHelper.d(LOG_TAG, "MaterialPreviewActivity.loadData -> Fetch material preview info succeed:${response.data}")

        when (fileData.objectType) {
            201 -> {
                LogHelper.d(LOG_TAG, "MaterialPreviewActivity.loadData -> Fetching image material url with uri:${fileData.tosUri}")
                // If no URL is resolved from tosUri, the server's previewURL is kept; a missing
                // tosUri is passed as an empty string.
                fileData.previewURL = ResourceUtils.getImageUrlByUri(fileData.tosUri
                        ?: "", 24L) ?: fileData.previewURL
                LogHelper.d(LOG_TAG, "MaterialPreviewActivity.loadData -> Fetched image material url:[uri=${fileData.tosUri}, url=${fileData.previewURL}]")
                QualityStat.onEvent(QualityRequestParams(BusinessScene.Material.Preview), QualityEventBuilder().setStatus("fetch_image_url"))
            }
            202, 203 -> {
                LogHelper.d(LOG_TAG, "MaterialPreviewActivity.loadData -> Fetching video or audio data with vid:${fileData.vID}")
                // The last argument joins token and course id, e.g. token "t1" with courseId 42
                // gives "t1,42"; a missing token gives ",42".
                val videoData = ResourceUtils.getVideoDataByVid(fileData.vID, VideoScene.CourseMaterial.ordinal,
                        "${fileData.objToken ?: ""},$courseId")
                LogHelper.d(LOG_TAG, "MaterialPreviewActivity.loadData -> Fetched video or audio data:[vid=${fileData.vID}, videoData=$videoData]")
                videoData?.run {
                    // Takes the last play entry with a non-empty main URL; if none qualifies,
                    // previewURL is left as the server sent it.
                    this.playInfoList?.lastOrNull { !it.mainPlayUrl.isNullOrEmpty() }?.run {
                        fileData.previewURL = mainPlayUrl ?: backupPlayUrl ?: fileData.previewURL
                    }
                }
                // Unlike previewURL, the poster is overwritten with null when no video data comes
                // back.
                fileData.posterURL = videoData?.coverUrl
                QualityStat.onEvent(QualityRequestParams(BusinessScene.Material.Preview), QualityEventBuilder().setStatus("fetch_video_data"))
            }
        }
        // Object types outside both branches are stored exactly as received.
        this.previewFile = fileData
    }

    private fun showLoadError() {
        findViewById<LoadingView>(CourseMaterialResources.Id.loading_view).apply {
            (this as LoadingView2).showErrorAction(
                    getString(CourseMaterialResources.Strings.load_error_message),
                    getDrawable(CourseMaterialResources.Drawables.ic_load_error),
                    getString(CourseMaterialResources.Strings.load_retry)
            ) {
                // Retry runs the whole load again, including a new request, without calling
                // QualityStat.start again.
                loadData()
            }
        }
    }

    private fun showShareDialog() {
        val url = shareUrl
        // A path is passed only when the local copy actually exists on disk; otherwise the dialog
        // gets null.
        val filePath = MaterialFileHelper.getLocalFile(previewFile)?.takeIf { it.exists() }?.absolutePath
        // A copy is made so the intent's bundle is left unchanged; without logExtra the dialog
        // gets no extras at all.
        val extra = logExtra?.let {
            Bundle(it).apply {
                putString("course_material_id", previewFile?.objToken)
                // Before a successful load these fall back to null, 0 and false.
                putInt("course_material_type", previewFile?.objectType ?: 0)
                putBoolean("is_preview", previewFile?.let { PreviewFileUtils.isSvgImage(it) }
                        ?: false)
            }
        }
        BottomShareDialogFragment.newInstance(filePath, url, extra).show(supportFragmentManager, null)
    }

    private fun logMaterialClick() {
        // Controlled by the caller's needLogClick flag in start, so only some entry points log a
        // click.
        if (!needLogClick) return
        val file = previewFile
        MaterialEventTracker.trackClick(
                file?.objToken, file?.objectType ?: 0, file?.let { PreviewFileUtils.isSvgImage(it) }
                ?: false,
                rankIndex, courseId, goodsId, courseInfo, isBought, enterFrom, source, MaterialFileHelper.hasLocalFile(file)
        )
    }

    private fun logPreviewView() {
        val file = previewFile ?: return
        val hasLocalFile = MaterialFileHelper.hasLocalFile(file)
        // A downloaded file that isSvgImage accepts logs a preview show; every other case logs a
        // detail show with both flags.
        if (hasLocalFile && PreviewFileUtils.isSvgImage(file)) {
            MaterialEventTracker.trackPreviewShow(file.objToken, file.objectType, courseId, goodsId)
        } else {
            MaterialEventTracker.trackDetailShow(file.objToken, file.objectType, PreviewFileUtils.isSvgImage(file), courseId, goodsId, hasLocalFile)
        }
    }

    override fun onTitleChanged(title: String?) {
        findViewById<EPTitleBar>(CourseMaterialResources.Id.title_bar).setTitle(title)
    }

    /**
     * Public wrapper around super.onStop, called from the override below.
     */
    fun stopSuper() {
        super.onStop()
    }

    override fun onStop() {
        stopSuper()
        // Run pending pre-draw listeners once the crash optimizer is active
        EnterTransitionCrashOptimizer.getContext()?.let {
            // This return exits onStop itself, not just the let block.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignored: Throwable) {
            }
        }
    }

    companion object {
        private const val LOG_TAG = "log_tag_course_material"
        private const val KEY_COURSE_ID = "course_id"
        private const val KEY_MATERIAL_TOKEN = "material_token"
        private const val KEY_LOG_EXTRA = "log_extra"
        private const val KEY_NEED_LOG_CLICK = "need_log_course_material_click"

        /**
         * Every value read by the getters above comes from these four extras; logExtra may be
         * null.
         */
        fun start(context: Context, courseId: Long, token: String, logExtra: Bundle?, needLogClick: Boolean) {
            context.startActivity(Intent(context, MaterialPreviewActivity::class.java)
                    .putExtra(KEY_COURSE_ID, courseId)
                    .putExtra(KEY_MATERIAL_TOKEN, token)
                    .putExtra(KEY_LOG_EXTRA, logExtra)
                    .putExtra(KEY_NEED_LOG_CLICK, needLogClick))
        }

        // Reads a bundle extra with the application class loader set on it
        fun getBundleExtraSafe(intent: Intent, key: String): Bundle? {
            val bundle = intent.getBundleExtra(key)
            val applicationContext = BadParcelableCrashOptimizer.getContext()
            // The bundle is returned unchanged if either it or the optimizer's context is null.
            if (bundle != null && applicationContext != null) {
                bundle.classLoader = applicationContext.classLoader
            }
            return bundle
        }
    }
}
