/*
 * Shows one homework question and lets the student move through it, answer it and attach photos.
 * After the base fragment creates the view, the fragment builds, in order, the title, the
 * formatted question body, the answer area, the corrected-answer panel and the bottom navigation
 * bar. Which answer area appears depends on the question: a photo-upload view for choice questions
 * with no correction result, a paged sub-question layout when the question has sub-question
 * answers, and an options view otherwise. Sub-question state is shared through subQuestionPosition
 * and answerViewCache, which the navigation, paging callbacks and answer views all read and
 * update.
 */
package com.bytedance.ep.m_homework.ui

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.bytedance.bd.permission.wapper.PermissionCallback
import com.bytedance.bd.permission.wapper.PermissionManager
import com.bytedance.em.question.interaction.AnswerViewProvider
import com.bytedance.em.question.interaction.InteractiveQuestionView
import com.bytedance.ep.basebusiness.fragment.dialog.StandardBottomListDialog
import com.bytedance.ep.i_chooser.ChooserConfig
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_chooser.IChooserService
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.callback.BackPressListener
import com.bytedance.ep.m_homework.callback.OnSubQuestionPageSelectedListener
import com.bytedance.ep.m_homework.callback.OnUnsetPrimaryListener
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.m_homework.widget.HomeWorkBottomView
import com.bytedance.ep.m_homework.widget.HomeworkAnswerView
import com.bytedance.ep.m_homework.widget.HomeworkDetailTitleView
import com.bytedance.ep.m_homework.widget.HomeworkOptionsView
import com.bytedance.ep.m_homework.widget.QuestionResolvedView
import com.bytedance.ep.m_homework.widget.SubQuestionLayout
import com.bytedance.ep.m_homework.widget.SubjectiveAnswerView
import com.bytedance.ep.rpc_idl.model.ep.service_common.VideoScene
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.uikit.widget.loading.UploadingView
import com.bytedance.ep.utils.AppUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import com.edu.ev.latex.android.SnapshotImageSizeStrategy
import com.edu.ev.latex.android.formula.ImageTapListener
import com.edu.ev.latex.android.data.AnswerViewData
import com.edu.ev.latex.android.span.audio.AudioTapListener
import com.edu.ev.latex.android.span.video.VideoClickListener
import com.edu.ev.latex.android.span.video.VideoData
import com.ss.android.socialbase.permission.PermissionUtils
import java.lang.ref.WeakReference

open class HomeworkDetailFragment :
    BaseHomeworkDetailFragment(HomeworkResources.LayoutRes.fragmentHomeworkDetail),
    BackPressListener,
    OnUnsetPrimaryListener,
    OnSubQuestionPageSelectedListener {
    /**
     * Set to true by upload state -1001 and cleared by -1002 and -1003, so back presses are
     * intercepted only between those states.
     */
    private var disableBackPressed: Boolean = false

    /**
     * Returns disableBackPressed unchanged, so the press is reported as handled only while that
     * flag is set.
     */
    override fun onBackPressed(): Boolean {
        return disableBackPressed
    }

    /**
     * The order matters: the option view, resolved layout and bottom bar all read the layout state
     * and cache that the earlier steps prepare.
     */
    private fun buildViews() {
        initQuestionTitleView()
        initLatexQuestionView()
        initOptionView()
        initResolvedLayout()
        initBottomView()
    }

    /**
     * The finish button only hides the pager control and does not submit anything here.
     */
    private fun onDoneBtnClicked() {
        pagerControl?.hide()
    }

    /**
     * Is false when the host is not a HomeworkActivity, so upload state changes are ignored in any
     * other host.
     */
    private fun currentPageIsShowing(): Boolean {
        return ((activity as? HomeworkActivity)?.getCurrentIndex() == questionIndex)
    }

    /**
     * Steps back one sub-question when there is one before the current. From the first
     * sub-question, or when the sub-question layout is hidden and the index reads as 0, the pager
     * control is reset instead.
     */
    private fun jumpPreQuestion() {
        var index = getCurrentSubQuestionIndex()
        if (index > 0) {
            index--
            scrollToTargetSubQuestion(index)
            selectSubQuestionAnswerView(index)
            refreshBottomView()
        } else {
            pagerControl?.reset()
        }
    }

    /**
     * Offers two sources in a bottom sheet, with the gallery item first and the camera item
     * second.
     */
    private fun showTakePicDialog() {
        activity?.let { activity ->
            val bottomListDialog = StandardBottomListDialog()
            bottomListDialog.setItemDivider(HomeworkResources.ColorResources.dividerColor, 1)

            val shootPan = activity.getString(HomeworkResources.StringRes.homework_open_galley)
            bottomListDialog.addItem(
                false,
                shootPan,
                ResourceUtils.getFragmentColor(bottomListDialog, HomeworkResources.ColorResources.itemTextColor)
            ) {
                // On Android R or later the gallery opens without asking for storage permission,
                // and on earlier versions it asks first.
                if (AppUtils.isAndroidROrLater()) {
                    takePic(true)
                } else {
                    requestStoragePermission(activity) {
                        takePic(true)
                    }
                }
            }

            val takePic = activity.getString(HomeworkResources.StringRes.homework_take_pic)
            bottomListDialog.addItem(
                false,
                takePic,
                ResourceUtils.getFragmentColor(bottomListDialog, HomeworkResources.ColorResources.itemTextColor)
            ) {
                // The camera entry always checks for the camera permission before opening the
                // chooser.
                requestCameraPermission(activity) {
                    takePic(false)
                }
            }
            // Allowing state loss lets the sheet show even after the fragment's state has been
            // saved.
            bottomListDialog.showAllowingStateLoss(childFragmentManager, "bottom_take_pic_fragment")
        }
    }

    /**
     * Returns 0 whenever the sub-question layout is not visible, so callers treat such a question
     * as having a single position.
     */
    open fun getCurrentSubQuestionIndex(): Int {
        val sub_question = requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer)
        return if (sub_question.visibility == View.VISIBLE) {
            requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer)
                .getCurrentSubQuestionIndex()
        } else {
            0
        }
    }

    open fun initBottomView() {
        requireView().findViewById<HomeWorkBottomView>(HomeworkResources.IdRes.bottomView).setCallbacks(
            preQuestionCallback = { jumpPreQuestion() },
            nextQuestionCallback = { jumpNextQuestion() },
            finishCallback = { onDoneBtnClicked() },
            takePicCallback = { isResub ->
                if (isResub) {
                    requireView().findViewById<SubjectiveAnswerView>(HomeworkResources.IdRes.subjectiveAnswerView)
                        .retryUpload()
                } else {
                    showTakePicDialog()
                }
            })
        // Sets the button state once at start-up, and later navigation calls refresh it again.
        refreshBottomView()
    }

    open fun initQuestionTitleView() {
        // Nothing is drawn when there is no current question. The status passed on is 1 when a
        // correction result exists and 2 otherwise.
        val question = currentQuestion ?: return
        val status = if (StudentPaperManager.hasCorrectionResult(question)) 1 else 2
        requireView().findViewById<HomeworkDetailTitleView>(HomeworkResources.IdRes.titleView).updateTitle(
                status,
                question,
                questionIndex
        )
    }

    open fun initResolvedLayout() {
        val isModifiedPaper = StudentPaperManager.hasCorrectionResult(currentQuestion)
        // The panel appears only for corrected questions without sub-question answers, and it is
        // bound to sub-index 0. A question that has sub-question answers keeps the panel hidden
        // even after correction.
        if (isModifiedPaper && !HomeworkUtils.hasSubQuestionAnswers(currentQuestion)) {
            requireView().findViewById<QuestionResolvedView>(HomeworkResources.IdRes.resolvedView).visibility = View.VISIBLE
            requireView().findViewById<QuestionResolvedView>(HomeworkResources.IdRes.resolvedView).bindQuestion(
                    questionIndex,
                    0,
                    onlyShowError,
                    homeworkType
            )
        } else {
            requireView().findViewById<QuestionResolvedView>(HomeworkResources.IdRes.resolvedView).visibility = View.GONE
        }
    }

    /**
     * Used only for choice questions that have no correction result, where the option container is
     * replaced by the photo-upload answer view.
     */
    private fun initSubjectiveView() {
        val isObjective = HomeworkUtils.isChoiceQuestion(currentQuestion)
        val isModifiedPaper = StudentPaperManager.hasCorrectionResult(currentQuestion)
        if (isObjective && !isModifiedPaper) {
            requireView().findViewById<FrameLayout>(HomeworkResources.IdRes.optionContainer).visibility =
                    View.GONE
            requireView().findViewById<SubjectiveAnswerView>(HomeworkResources.IdRes.subjectiveAnswerView).apply {
                visibility = View.VISIBLE
                setCurrentQuestion(this@HomeworkDetailFragment.currentQuestion)
                // After the item count changes, the take-picture button is enabled unless the
                // count is exactly 3. The post, delayed by 500 ms, lets the new item lay out
                // before the page scrolls to the bottom.
                itemSizeChangeCallback = {
                    requireView().findViewById<HomeWorkBottomView>(HomeworkResources.IdRes.bottomView).setTakePicState(
                            it != 3,
                            requireView().findViewById<SubjectiveAnswerView>(HomeworkResources.IdRes.subjectiveAnswerView).hasPendingUploads()
                    )
                    requireView().findViewById<NestedScrollView>(HomeworkResources.IdRes.mainQuestionContainer).postDelayed({
                        requireView().findViewById<NestedScrollView>(HomeworkResources.IdRes.mainQuestionContainer)
                            .fullScroll(View.FOCUS_DOWN)
                    }, 500)
                }
                // This callback passes the inverse of hasPendingUploads as the second flag, while
                // the other callers pass hasPendingUploads as it is.
                uploaderCallback = { hasPendingUploads: Boolean, size: Int ->
                    requireView().findViewById<HomeWorkBottomView>(HomeworkResources.IdRes.bottomView)
                            .setTakePicState(size != 3, !hasPendingUploads)
                }
                // Uploads can report back while this fragment is off screen, so only the page the
                // activity is currently showing updates the shared cover and the back-press flag.
                uploadStateCallBack = { state ->
                    if (currentPageIsShowing()) {
                        onUploadStateChange(state)
                    }
                }
            }
        } else {
            requireView().findViewById<SubjectiveAnswerView>(HomeworkResources.IdRes.subjectiveAnswerView).visibility = View.GONE
        }
    }

    private fun jumpNextQuestion() {
        // The log is written before the page moves. picCount falls back to 0 when the view is
        // already gone.
        val homeworkType = homeworkType
        HomeworkLogUtils.logHomeworkEvent(
                null,
                getStudentPaperId().toString(),
                homeworkType,
                itemId = currentQuestion?.item?.itemId?.toString() ?: "",
                itemType = currentQuestion?.item?.itemType ?: -1,
                picCount = view?.findViewById<SubjectiveAnswerView>(HomeworkResources.IdRes.subjectiveAnswerView)?.getItemSize() ?: 0
        )
        // Choice questions always go straight to the pager content. Other questions step through
        // their answer slots first, for example 3 slots at index 1 moves to slot 2, and at index 2
        // the check 3 < 3 fails and the pager content is shown.
        if (HomeworkUtils.isChoiceQuestion(currentQuestion)) {
            pagerControl?.showContent()
        } else {
            val question = StudentPaperManager.getQuestion(questionIndex)
            val subQuestionCount = HomeworkUtils.countAnswerSlots(question)
            if (getCurrentSubQuestionIndex() + 1 < subQuestionCount) {
                val index = getCurrentSubQuestionIndex() + 1
                scrollToTargetSubQuestion(index)
                selectSubQuestionAnswerView(index)
                refreshBottomView()
            } else {
                pagerControl?.showContent()
            }
        }
    }

    /**
     * Logs only for questions with sub-question answers. The height it records is the layout-param
     * height of the sub-question container, not its measured height.
     */
    private fun printSubWindowMovedLog() {
        if (HomeworkUtils.hasSubQuestionAnswers(currentQuestion)) {
            val height = requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer).layoutParams.height

            val studentPaperId = StudentPaperManager.getStudentPaper()?.studentPaperIdStr ?: ""
            val homeworkType = homeworkType
            val answerViewHeight = height.toFloat()
            val knowledgeId = currentQuestion?.item?.itemId?.toString() ?: ""
            val questionType = currentQuestion?.item?.itemType ?: -1
            HomeworkLogUtils.logAnswerBoxSubmit(studentPaperId, homeworkType, answerViewHeight, knowledgeId, questionType)
        }
    }

    // 刷新底部按钮显示、状态
    private fun refreshBottomView() {
        // Previous is offered past the first sub-question or on any question but the first. For
        // example, with 5 questions at index 4 there is no next question, but a non-choice
        // question with 3 slots at position 1 still gets a next button because 1 + 1 < 3.
        val questionSize = questionSize
        val hasPrevButton = subQuestionPosition > 0 || questionIndex != 0
        var hasNextButton = questionIndex < questionSize - 1
        // 不满足跳转到下一道题时，检查子题是否能翻页
        if (!hasNextButton && !HomeworkUtils.isChoiceQuestion(currentQuestion)) {
            val questionSlotCount =
                    HomeworkUtils.countAnswerSlots(StudentPaperManager.getQuestion(questionIndex))
            // A question with no answer slots gets no next button on the last page.
            hasNextButton = questionSlotCount > 0 && subQuestionPosition + 1 < questionSlotCount
        }
        val showTakePic = (HomeworkUtils.isChoiceQuestion(currentQuestion) && !StudentPaperManager.hasCorrectionResult(currentQuestion))
        // The second argument is the negation of hasNextButton, so it is true when there is no
        // next step.
        requireView().findViewById<HomeWorkBottomView>(HomeworkResources.IdRes.bottomView).updateButtons(
                hasPrevButton,
                !hasNextButton,
                showTakePic
        )
        // Only choice questions carry the photo view, so only they resync the take-picture state,
        // which is disabled when 3 items are present.
        if (HomeworkUtils.isChoiceQuestion(currentQuestion)) {
            val itemCount = requireView().findViewById<SubjectiveAnswerView>(HomeworkResources.IdRes.subjectiveAnswerView).getItemSize()
            requireView().findViewById<HomeWorkBottomView>(HomeworkResources.IdRes.bottomView).setTakePicState(
                    itemCount != 3,
                    requireView().findViewById<SubjectiveAnswerView>(HomeworkResources.IdRes.subjectiveAnswerView).hasPendingUploads()
            )
        }
    }

    /**
     * Grows the sub-question panel back to its default height when it has shrunk below it, and
     * never shrinks it.
     */
    private fun updateSubLayoutHeight() {
        val sub_question = requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer)
        val height = sub_question.height
        if (height < sub_question.getDefHeight()) {
            val childAnswerLater =
                requireView().findViewById<View>(HomeworkResources.IdRes.subQuestionContainer)
            val lps =
                childAnswerLater.layoutParams as ConstraintLayout.LayoutParams
            lps.height = requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer).getDefHeight()
            childAnswerLater.layoutParams = lps
            // The post runs after the new height has been laid out, so the margin uses the real
            // height. The margin is that height plus 64 dp minus 20 dp, which leaves a net 44 dp
            // gap above the panel.
            view?.findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer)?.post {
                val parentAnsLater = requireView().findViewById<View>(HomeworkResources.IdRes.mainQuestionContainer)
                val contentLP =
                    parentAnsLater.layoutParams as ConstraintLayout.LayoutParams
                contentLP.bottomMargin =
                    (
                        requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer).height +
                            ResourceUtils.dpToPxInt(64) - ResourceUtils.dpToPxInt(20)
                    )
                parentAnsLater.layoutParams = contentLP
            }
        }
    }

    open fun initOptionView() {
        // Exactly one answer area is prepared: the photo view for choice questions, the
        // sub-question layout for questions with sub-question answers, or an options view added to
        // the container.
        if (HomeworkUtils.isChoiceQuestion(currentQuestion)) {
            initSubjectiveView()
        } else if (HomeworkUtils.hasSubQuestionAnswers(currentQuestion)) {
            initSubQuestionLayout()
        } else {
            // Skips the options view when the fragment has no context.
            context?.also {
                requireView().findViewById<FrameLayout>(HomeworkResources.IdRes.optionContainer).visibility = View.VISIBLE
                val optionView = HomeworkOptionsView(it)
                optionView.bind(questionIndex, 0, onlyShowError)
                requireView().findViewById<FrameLayout>(HomeworkResources.IdRes.optionContainer).addView(optionView)
            }
        }
    }

    /**
     * Is 35 percent of the maximum screen size, for example 700 px for a 2000 px screen.
     */
    private val defaultHeight = (ResourceUtils.getMaxScreenSize() * 0.35).toInt()

    private fun initSubQuestionLayout() {
        val hasSubQuestion = HomeworkUtils.hasSubQuestionAnswers(currentQuestion)
        val isObjective = HomeworkUtils.isChoiceQuestion(currentQuestion)
        // This guard repeats the check in initOptionView, so a choice question still hides the
        // sub-question layout if the method is reached another way.
        if (hasSubQuestion && !isObjective) {
            requireView().findViewById<FrameLayout>(HomeworkResources.IdRes.optionContainer).visibility =
                    View.GONE
            requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer).visibility =
                View.VISIBLE
            requireView().findViewById<InteractiveQuestionView>(HomeworkResources.IdRes.latextQuestionView).setBackgroundColor(
                ResourceUtils.getFragmentColor(this, HomeworkResources.ColorResources.questionBackgroundColor)
            )
            requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer).apply {
                setISubQuestionListener(this@HomeworkDetailFragment)
                // Each height change that the layout reports is subtracted from the main
                // container's bottom margin, so the scrolling content stays clear of the panel as
                // it grows.
                bind(questionIndex, this@HomeworkDetailFragment, homeworkType, pageHeightCallBack = {
                    requireView().findViewById<View>(HomeworkResources.IdRes.mainQuestionContainer).run {
                        val contentLP =
                            layoutParams as ConstraintLayout.LayoutParams
                        contentLP.bottomMargin -= it
                        layoutParams = contentLP
                    }
                })
                // 默认布局
                val childAnswerLater =
                    requireView().findViewById<View>(HomeworkResources.IdRes.subQuestionContainer)
                val lps = childAnswerLater.layoutParams
                // The panel starts at defaultHeight, and the margin below uses the same figure
                // plus 44 dp, matching the gap used in updateSubLayoutHeight.
                lps.height = defaultHeight
                childAnswerLater.layoutParams = lps
                val parentAnsLater = requireView().findViewById<View>(HomeworkResources.IdRes.mainQuestionContainer)
                val contentLP =
                    parentAnsLater.layoutParams as ConstraintLayout.LayoutParams
                contentLP.bottomMargin = (
                    defaultHeight +
                        ResourceUtils.dpToPxInt(
                            64
                        ) -
                        ResourceUtils.dpToPxInt(
                            20
                        )
                    )
                parentAnsLater.layoutParams = contentLP
            }
        } else {
            requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer).visibility = View.GONE
        }
    }

    open fun initLatexQuestionView() {
        val hasSubQuestionAnswers = HomeworkUtils.hasSubQuestionAnswers(currentQuestion)
        // With sub-question answers, the question body fills its parent and the scroll container
        // loses its bottom padding, so the content can run under the sub-question panel.
        if (hasSubQuestionAnswers) {
            requireView().findViewById<InteractiveQuestionView>(HomeworkResources.IdRes.latextQuestionView).questionView.apply {
                layoutParams = layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            requireView().findViewById<View>(HomeworkResources.IdRes.scrollContainer).apply {
                setPadding(paddingLeft, paddingTop, paddingRight, 0)
            }
        }
        requireView().findViewById<InteractiveQuestionView>(HomeworkResources.IdRes.latextQuestionView).apply latexQuestionView@{
            questionView.apply {
                setLineSpacing(ResourceUtils.dpToPx(8f), 1f)
                setPadding(0, 0, 0, ResourceUtils.dpToPxInt(8))
                enabledImageTap = true
                snapshotImageSizeStrategy = SnapshotImageSizeStrategy.DPI_HIGHER
                this@latexQuestionView.setHasAnswerUnderline(true)
                imageTapListener = ImageTapListener { _, url ->
                    HomeworkUtils.previewImage(activity, url)
                }
                videoTapListener = (object : VideoClickListener {
                    override fun onClick(videoData: VideoData) {
                        // Taps on a video are ignored once the fragment is detached, because
                        // activity is null then.
                        activity?.let { HomeworkUtils.previewVideo(it, HomeworkUtils.toVideoModelFromData(videoData, VideoScene.PaperQuestion, questionId.toString())) }
                    }
                })
                audioTapListener = (object : AudioTapListener {
                    override fun onAudioClick(playUrl: String?, audioName: String?) {
                        // Opens the audio preview route with the tapped title and URL, passed on
                        // unchanged and possibly null.
                        Router.build(
                            this@HomeworkDetailFragment.context,
                            "//audio_preview"
                        ).putParam(
                            "audio_preview_title",
                            audioName
                        ).putParam(
                            "audio_preview_url",
                            playUrl
                        ).open()
                    }
                })
            }

            val structQuestion = currentQuestion?.item?.structQuestion
            val structQuestionModel = HomeworkUtils.toStructQuestionModel(structQuestion)
            // The content of the converted model is replaced by the answer content from
            // StudentPaperManager before the question is shown.
            structQuestionModel.content = StudentPaperManager.getAnswerContent(currentQuestion)

            // Only when there are more answers than options does the body get a provider that
            // embeds tappable answer views. Otherwise it is shown with the default answer
            // rendering.
            if (!HomeworkUtils.hasMoreAnswersThanOptions(currentQuestion)) {
                showQuestion(
                    structQuestionModel,
                    true
                )
            } else {
                showQuestion(
                    structQuestionModel,
                    true,
                    AnswerViewFactory(
                        this@HomeworkDetailFragment
                    )
                )
            }
        }
    }

    /**
     * Leaving the primary position only writes the sub-window log, and the given index is not
     * used.
     */
    override fun onUnsetPrimary(subQuestionIndex: Int) {
        printSubWindowMovedLog()
    }

    private fun showImage(result: List<IChooserModel>) {
        // An empty chooser result is ignored, so cancelling the chooser starts no upload.
        if (result.isEmpty()) return
        requireView().findViewById<SubjectiveAnswerView>(HomeworkResources.IdRes.subjectiveAnswerView).uploadImages(result)
    }

    /**
     * Does nothing when the sub-question layout is hidden. Otherwise it moves the pager and
     * restores the panel height if it has shrunk.
     */
    open fun scrollToTargetSubQuestion(index: Int) {
        val sub_question = requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer)
        if (sub_question.visibility == View.VISIBLE) {
            requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer)
                .setCurrentSubQuestion(index)
            updateSubLayoutHeight()
        }
    }

    // 根据上传状态更新上传遮罩，上传中时拦截返回键
    private fun onUploadStateChange(state: Int) {
        // The cover is attached to the window's decor view so it covers the whole activity. It is
        // found again by its id, so repeated state changes reuse a single cover instead of
        // stacking new ones.
        if (activity == null) return
        val decorView = activity?.window?.decorView
        var cover: UploadingView? = decorView?.findViewById<UploadingView>(HomeworkResources.IdRes.uploadingView)
        if (cover == null) {
            cover = UploadingView(requireActivity()).apply {
                id = HomeworkResources.IdRes.uploadingView
                (decorView as ViewGroup).addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                showProgress()
            }
        }
        // Any other state value leaves both the cover and the back-press flag unchanged, but a
        // cover created by this call stays showing progress.
        when (state) {
            -1001 -> {
                disableBackPressed = true
                cover?.showProgress()
            }
            -1002 -> {
                disableBackPressed = false
                cover?.showLoading()
            }
            -1003 -> {
                disableBackPressed = false
                cover?.showError()
            }
        }
    }

    /**
     * Returns early when the fragment is detached. A missing chooser service means no chooser
     * opens and nothing is reported back.
     */
    private fun takePic(isAlbum: Boolean) {
        if (activity == null) return
        val chooserService = ServiceManager.getService(IChooserService::class.java)
        if (isAlbum) {
            // The remaining count is 3 minus the items already present. With 3 items it is 0 and
            // the gallery does not open.
            val size = 3 - requireView().findViewById<SubjectiveAnswerView>(HomeworkResources.IdRes.subjectiveAnswerView).getItemSize()
            if (size <= 0) {
                return
            }
            val album =
                ChooserConfig.Builder()
                    .setDefaultType(size)
                    .setMaxCount(1)
                    .setColumnCount(1)
                    .setCallback { result, _ -> showImage(result) }
                    .build()
            val uploadConfig = HomeworkUtils.getImageUploadLimits()
            if (chooserService != null) {
                chooserService.selectPublishChooser(requireActivity(), album, uploadConfig)
            }
        } else {
            val picture =
                ChooserConfig.Builder()
                    .setAllowVideo(true)
                    .setCallback { result, _ ->
                        showImage(result)
                    }
                    .build()
            if (chooserService != null) {
                chooserService.takePicture(requireActivity(), picture)
            }
        }
    }

    /**
     * Only applies while the sub-question layout is visible. Every cached answer view except the
     * selected one resets its state, and the selected one takes the highlighted style.
     */
    open fun selectSubQuestionAnswerView(selectIndex: Int) {
        if (requireView().findViewById<SubQuestionLayout>(HomeworkResources.IdRes.subQuestionContainer).visibility == View.VISIBLE) {
            for ((key, ans) in answerViewCache) {
                if (key != selectIndex) {
                    ans.updateAnswerState()
                } else {
                    ans.setSelectedStyle(selectIndex)
                }
            }
            // The bound is the cache size, so an index at or past the number of cached views does
            // not scroll. A key missing from the cache returns early and skips the height update.
            if (selectIndex >= 0 && selectIndex < answerViewCache.size) {
                val curAns = answerViewCache[selectIndex] ?: return
                requireView().findViewById<NestedScrollView>(HomeworkResources.IdRes.mainQuestionContainer).smoothScrollTo(0, curAns.top)
            }
            updateSubLayoutHeight()
        }
    }

    /**
     * When the permission is already granted the callback runs immediately. Otherwise it runs only
     * if the request is granted, and a denial does nothing.
     */
    private fun requestCameraPermission(activity: Activity, callback: () -> Unit) {
        if (!PermissionUtils.isGranted(activity, Manifest.permission.CAMERA)) {
            PermissionManager
                .create(activity)
                .requestPermissions(
                    CameraPermissionCallback(callback),
                    Manifest.permission.CAMERA
                )
        } else {
            callback()
        }
    }

    /**
     * Works like the camera request but checks WRITE_EXTERNAL_STORAGE. It is called only below
     * Android R.
     */
    private fun requestStoragePermission(activity: Activity, callback: () -> Unit) {
        if (!PermissionUtils.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionManager
                .create(activity)
                .requestPermissions(
                    StoragePermissionCallback(callback),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        } else {
            callback()
        }
    }

    /**
     * The stored position is what refreshBottomView reads when it decides whether previous and
     * next buttons appear, so it must be set before the refresh.
     */
    override fun onSubQuestionPageSelected(subQuestionSize: Int, subQuestionIndex: Int) {
        this.subQuestionPosition = subQuestionIndex
        selectSubQuestionAnswerView(subQuestionIndex)
        refreshBottomView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buildViews()
    }

    /**
     * Ignores negative indexes and positions that have no cached answer view.
     */
    fun onSubQuestionCache(index: Int, result: String) {
        if (index >= 0 && answerViewCache.containsKey(index)) {
            answerViewCache[index]?.setAnswerResult(result, index)
        }
    }

    /**
     * Each answer slot gets a HomeworkAnswerView filled with the stored option value for its
     * position. The first slot starts selected and the others in their normal state.
     */
    private class AnswerViewFactory(private val fragment: HomeworkDetailFragment) : AnswerViewProvider {
        override fun createAnswerView(
            answerId: String,
            optionId: Long,
            answerPosition: Int,
            answerIndex: Int
        ): AnswerViewData {
            val userAnswerView = HomeworkAnswerView(fragment.context).apply {
                setAnswerResult(StudentPaperManager.getSelectedOptionValue(fragment.onlyShowError, fragment.questionIndex, answerPosition), answerPosition)
            }
            if (answerPosition == 0) userAnswerView.setSelectedStyle(0) else userAnswerView.updateAnswerState()
            userAnswerView.setOnClickListener(AnswerClickListener(userAnswerView, answerPosition, fragment))
            // The cache holds the strong reference that keeps the view alive, since the value
            // returned to the question view holds only a weak reference. Creating a view again for
            // the same position replaces the earlier entry.
            fragment.answerViewCache[answerPosition] = userAnswerView
            val answerViewWeakRef = WeakReference<View>(userAnswerView)
            return AnswerViewData(answerViewWeakRef, 0, 0)
        }

        /**
         * Extends DebouncedClickListener, so rapid repeated taps are handled once in onValidClick.
         */
        class AnswerClickListener(
            private val answerView: HomeworkAnswerView,
            private val index: Int,
            private val fragment: HomeworkDetailFragment
        ) : DebouncedClickListener() {
            /**
             * Highlights the tapped answer and resets every other cached view, then moves the
             * sub-question pager to the same index. The bottom buttons are not refreshed here.
             */
            override fun onValidClick(v: View) {
                answerView.setSelectedStyle(index)
                val answerViewCache = fragment.answerViewCache
                for ((key, value) in answerViewCache) {
                    if (key != index) {
                        value.updateAnswerState()
                    }
                }
                fragment.scrollToTargetSubQuestion(index)
            }
        }
    }

    /**
     * A denial is silently dropped, so the action that was waiting on the permission simply never
     * runs.
     */
    class CameraPermissionCallback(private val callback: () -> Unit) : PermissionCallback {
        override fun onGranted(vararg permissions: String) {
            callback()
        }

        override fun onDenied(vararg permissions: String) { }
    }

    /**
     * Like the camera callback, a grant runs the pending action and a denial ignores it.
     */
    class StoragePermissionCallback(private val callback: () -> Unit) : PermissionCallback {
        override fun onGranted(vararg permissions: String) {
            callback()
        }

        override fun onDenied(vararg permissions: String) { }
    }
}
