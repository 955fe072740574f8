/*
 * Shows the detail page of one works item, loaded by WorksInfoViewModel for the works id from the
 * launching route, and picks the screen state from its review status. onCreate sets the layout,
 * wires the clicks, starts observing the works LiveData and calls reloadData, which shows the
 * loading view and asks the view model to load. Each emitted value goes to updateStatusView. That
 * method either binds the author header and a detail fragment, or shows an error with a publish or
 * retry button. The edit entry opens the publish screen with request code 10, and a successful
 * result for the same works id triggers a reload. onResume starts the stay timer and logs a page
 * show, and onPause logs the stay time and then resets the timer.
 */
package com.bytedance.ep.m_works

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.bytedance.ep.analytics.WorksEventHelper
import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.basebusiness.utils.ext.getImageUrl
import com.bytedance.ep.basebusiness.utils.ext.getVideoCoverUrl
import com.bytedance.ep.basebusiness.utils.ext.getVideoUrl
import com.bytedance.ep.basebusiness.viewmodel.ViewModelFactoryProvider
import com.bytedance.ep.m_works.databinding.WorksActivityWorksDetailBinding
import com.bytedance.ep.m_works.fragment.WorksDetailFragment
import com.bytedance.ep.m_works.util.isVideoInfo
import com.bytedance.ep.m_works.viewmodel.WorksInfoViewModel
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.route_model.LogExtra
import com.bytedance.ep.route_model.WorksDetailRouteModel
import com.bytedance.ep.route_model.WorksMedias
import com.bytedance.ep.route_model.WorksPublishRouteModel
import com.bytedance.ep.route_model.base.open
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksReviewStatus
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.viewbinding.viewBindings
import com.bytedance.ep.utils.booleanToString

/**
 * One onClick handles the back button and both adjust views, telling them apart by view reference.
 */
class WorksDetailActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Receives every value from the works LiveData, null included. A null value has no
         * reviewStatus, so it falls into the else branch and ends in the load-error state with a
         * retry button.
         */
        private fun updateStatusView(activity: WorksDetailActivity, workInfo: WorksInfo?) {
            when (workInfo?.reviewStatus) {
                WorksReviewStatus.Reviewing.value -> {

                    // A works under review still shows its content, but the alert, summary and
                    // adjust entry are hidden, so the status bar shows only the
                    // cannot-be-commented text with 12dp bottom padding.
                    activity.bindWorksInfo(workInfo)

                    activity.viewBinding.layoutWorksStatus.ivWorksStatusAlert.isVisible = false
                    activity.viewBinding.layoutWorksStatus.tvWorksStatusAlertSummary.isVisible = false
                    activity.viewBinding.layoutWorksStatus.tvToAdjust.isVisible = false
                    activity.viewBinding.layoutWorksStatus.ivToAdjust.isVisible = false
                    activity.viewBinding.layoutWorksStatus.tvWorksStatus.setText(R.string.string_cannot_be_commented)

                    activity.viewBinding.layoutWorksStatus.root.isVisible = true
                    activity.viewBinding.layoutWorksStatus.root.updatePadding(bottom = dpToPxInt(12))
                    activity.viewBinding.loadingView.hideLoading()
                }
                WorksReviewStatus.Passed.value -> {
                    activity.bindWorksInfo(workInfo)
                    activity.viewBinding.loadingView.hideLoading()
                }
                else -> {
                    // Works in any other status (not passed, not reviewing) still show when they
                    // belong to the viewer. The full status layout then appears, including the
                    // adjust views wired in bindClickListeners.
                    if (workInfo != null && workInfo.isOwn) {
                        activity.bindWorksInfo(workInfo)

                        activity.viewBinding.layoutWorksStatus.root.isVisible = true
                        activity.viewBinding.loadingView.hideLoading()
                    } else if (workInfo != null) {
                        activity.viewBinding.loadingView.showErrorAction(
                            errorTips = activity.getString(R.string.works_works_lost),
                            drawable = activity.getDrawable(R.drawable.loading_view_error_image),
                            btnText = activity.getString(R.string.works_publish_my_works),
                            onClick = { onSendMessageClick(activity) }
                        )
                    } else {
                        // 加载失败
                        activity.viewBinding.loadingView.showErrorAction(
                            errorTips = activity.getString(R.string.load_error_message),
                            drawable = activity.getDrawable(R.drawable.loading_view_error_image),
                            btnText = activity.getString(R.string.load_retry),
                            onClick = { requestReload(activity) }
                        )
                    }
                }
            }

            // Runs after every emission. reportPageEnter returns at once unless
            // viewModel.isLoaded() is true, so an emission before loading finishes logs nothing.
            activity.reportPageEnter()
        }

        /**
         * Course and group ids fall back to "0" when there is no works value or the id is null.
         * The click is logged after the publish route is opened.
         */
        private fun onSendMessageClick(activity: WorksDetailActivity) {
            val routeModel = WorksPublishRouteModel().apply {
                courseId = activity.viewModel.getWorksInfo().value?.courseId ?: "0"
                conversationId = activity.viewModel.getWorksInfo().value?.imGroupId ?: "0"
                logExtra = LogExtra().apply {
                    entrance = "product_detail_publish"
                }
            }
            routeModel.open(activity)
            activity.reportSendMessageClick()
        }

        private fun requestReload(activity: WorksDetailActivity) {
            activity.reloadData()
        }
    }

    /**
     * Lazy, so the intent is parsed on first use; the view model factory reads worksId through it.
     */
    private val routeModel by lazy {
        WorksDetailRouteModel.fromIntent(intent)
    }

    /**
     * Holds the fragment from the latest bindWorksInfo call. It is null before the first bind, so
     * reloadData skips resetData on the first load.
     */
    private var fragment: WorksDetailFragment? = null

    private val viewBinding by viewBindings<WorksActivityWorksDetailBinding>()

    /**
     * The factory builds the view model with the route's worksId, and the instance is scoped to
     * this activity.
     */
    private val viewModel by viewModels<WorksInfoViewModel> {
        ViewModelFactoryProvider.createViewModelFactory { WorksInfoViewModel(routeModel.worksId) }
    }

    /**
     * Started in onResume and reset in onPause only after reportPageLeave has read it, so each
     * stay event covers one resumed interval.
     */
    private val pageTimer: ElapsedTimer = ElapsedTimer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        initViews()
        bindClickListeners()
        initData()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        pageTimer.start()
        reportPageEnter()
    }

    override fun onPause() {
        super.onPause()
        reportPageLeave()
        pageTimer.reset()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    private fun initViews() {}

    private fun bindClickListeners() {
        viewBinding.ivBack.setOnClickListener(this)
        viewBinding.layoutWorksStatus.tvToAdjust.setOnClickListener(this)
        viewBinding.layoutWorksStatus.ivToAdjust.setOnClickListener(this)
    }

    private fun initData() {
        // The observer is registered before the first reloadData so the loaded result reaches
        // updateStatusView. It is bound to this activity's lifecycle.
        viewModel.getWorksInfo().observe(this, { updateStatusView(this, it) })
        reloadData()
    }

    /**
     * Shared by the first load, the retry button and the return from editing. The quality stat
     * starts and the loading view shows before the request, and updateStatusView later hides or
     * replaces the loading view.
     */
    private fun reloadData() {
        QualityStat.start(BusinessScene.Works.Detail_PageLoad, null)
        fragment?.resetData()
        viewBinding.loadingView.showLoading()
        viewModel.loadWorksInfo()
    }

    /**
     * Logs the modify-entrance click with the product id. Nothing is logged when no works value is
     * present.
     */
    private fun reportIMClick() {
        viewModel.getWorksInfo().value?.let {
            WorksEventHelper.logWorksModifyEntranceClick(
                authorStudentId = it.user?.uidStr,
                conversationId = it.imGroupId,
                courseId = it.courseId,
                productId = it.worksId
            )
        }
    }

    private fun reportSendMessageClick() {
        viewModel.getWorksInfo().value?.let {
            WorksEventHelper.logWorksDetailPublishEntranceClick(
                authorStudentId = it.user?.uidStr,
                conversationId = it.imGroupId,
                courseId = it.courseId
            )
        }
    }

    /**
     * Any review status other than NoPass, Reviewing or Passed, including a null works, is
     * reported as "canceled". isOwn and the ids stay null when there is no works value.
     */
    private fun reportPageEnter() {
        if (!viewModel.isLoaded()) return
        val workInfo: WorksInfo? = viewModel.getWorksInfo().value
        val reviewStatus = when (workInfo?.reviewStatus) {
            WorksReviewStatus.NoPass.value -> "review_fail"
            WorksReviewStatus.Reviewing.value -> "in_review"
            WorksReviewStatus.Passed.value -> "review_pass"
            else -> "canceled"
        }
        WorksEventHelper.logWorksDetailPageShow(
            workInfo?.user?.uidStr,
            workInfo?.imGroupId,
            workInfo?.courseId,
            routeModel.enterFrom,
            isOwn = workInfo?.isOwn?.booleanToString(),
            productId = workInfo?.worksId,
            status = reviewStatus
        )
    }

    /**
     * Unlike the page-show event, an unknown status is sent as null here, and no event is sent
     * without a works value. Stay time is the milliseconds since the last start, e.g. a 3-second
     * visit sends "3000".
     */
    private fun reportPageLeave() {
        viewModel.getWorksInfo().value?.let {
            WorksEventHelper.logWorksDetailStayTime(
                it.user?.uidStr,
                it.imGroupId,
                it.courseId,
                it.isOwn.booleanToString(),
                it.worksId,
                when (it.reviewStatus) {
                    WorksReviewStatus.Reviewing.value -> "in_review"
                    WorksReviewStatus.NoPass.value -> "review_fail"
                    WorksReviewStatus.Passed.value -> "review_pass"
                    else -> null
                },
                pageTimer.elapsedMillis().toString()
            )
        }
    }

    /**
     * Switches the title to the author's name, left-aligned at 14dp in the default typeface, and
     * shows the avatar. Each call then replaces the fragment container with a new
     * WorksDetailFragment built from the activity's intent extras.
     */
    private fun bindWorksInfo(workInfo: WorksInfo) {
        viewBinding.ivAvatar.setImageURI(workInfo.user?.avatar)
        viewBinding.ivAvatar.isVisible = true
        viewBinding.tvTitle.apply {
            gravity = Gravity.LEFT
            typeface = Typeface.DEFAULT
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            text = workInfo.user?.name
        }
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().also { transaction ->
            transaction.replace(R.id.fragment_container, WorksDetailFragment.newInstance(intent.extras).also { fragment = it })
            // commit schedules the transaction, so the new fragment is attached later, but the
            // fragment field points to it at once.
            transaction.commit()
        }
    }

    /**
     * Matches by view identity against the binding, so views other than these three do nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            viewBinding.ivBack -> {
                finish()
            }
            viewBinding.layoutWorksStatus.tvToAdjust, viewBinding.layoutWorksStatus.ivToAdjust -> {
                // The edit route carries the current works id, text, group id and media, with the
                // course id falling back to "" rather than "0".
                val routeModel = WorksPublishRouteModel().apply {
                    worksId = this@WorksDetailActivity.routeModel.worksId
                    courseId = viewModel.getWorksInfo().value?.courseId ?: ""
                    conversationId = viewModel.getWorksInfo().value?.imGroupId
                    text = viewModel.getWorksInfo().value?.text
                    // Video media carry uri, playable url, cover url and type 11; all others are
                    // treated as images with uri, url and type 10. A null media list leaves
                    // worksMedias null.
                    worksMedias = viewModel.getWorksInfo().value?.mediaWorksList?.map { media ->
                        WorksMedias().also {
                            if (media.isVideoInfo()) {
                                it.uri = media.video?.uri
                                it.path = media.video?.let { it.getVideoUrl() }
                                it.coverUrl = media.video?.let { it.getVideoCoverUrl() }
                                it.type = 11
                            } else {
                                it.uri = media.image?.uri
                                it.path = media.image?.let { it.getImageUrl() }
                                it.type = 10
                            }
                        }
                    }
                    logExtra = LogExtra().apply {
                        entrance = "product_modify"
                    }
                }
                // Request code 10 is the one onActivityResult checks.
                routeModel.open(this, 10)
                reportIMClick()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads only when the edit screen returns the same works id as this page's
                    // route. A missing extra or a different id leaves the page unchanged.
                    if (data?.getStringExtra("works_id") == routeModel.worksId) {
                        reloadData()
                    }
                }
            }
        }
    }
}
