/*
 * Shows a question panel over the video player and feeds the comment list inside it. A mark
 * trigger event records a time window (fromTime, toTime) and a start time, refreshes the list's
 * parameters, and may open the input dialog. The CommentListView then calls back into this layer,
 * as its CommentRequester, to page questions and replies from LessonStudyApiService, filtered by
 * that window and by the reply filter in replyStatus. A sent question is added as a mark through
 * the controller, announced to other layers, and put at the top of the list. setupContent must run
 * before any mark trigger or release, because both touch the lateinit views built there.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.push_guide.PushGuideManager
import com.bytedance.ep.comment.CommentListView
import com.bytedance.ep.comment.api.CommentEventListener
import com.bytedance.ep.comment.api.CommentParams
import com.bytedance.ep.comment.api.CommentRequester
import com.bytedance.ep.comment.api.CommentUserProvider
import com.bytedance.ep.comment.network.EmptyException
import com.bytedance.ep.i_account.extensions.getCurUser2
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.m_video.entity.groupId
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.CommentMarkEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkTriggerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.TimeEvent
import com.bytedance.ep.m_video_lesson.video.layer.mark.DeleteCommentHelper
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkController
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.videomark.MarkInputDialogFragment
import com.bytedance.ep.m_video_lesson.videomark.VideoMarkFactory
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentAggr
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetCommentListResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetReplyListByCommentIDRespone
import com.bytedance.ep.rpc_idl.model.ep.lessonstudy.CommentType
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.QuestionReplyStatus
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.ReplyData
import com.bytedance.ep.rpc_idl.rpc.LessonStudyApiService
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.context.VideoContext

/**
 * The super constructor subscribes to MARK_TRIGGER. markLayer may be null, and then adding and
 * updating marks is skipped through the safe calls.
 */
class QuestionMarkLayer(private val markLayer: MarkController?) : BaseVideoLayer(PlayerEvent.MARK_TRIGGER), CommentRequester {
    /**
     * Built on the first call to markPresenter(), which happens in buildPanel. The same instance
     * then serves as the list's CommentUserProvider.
     */
    private val markPresenterLazy = lazy {
        DeleteCommentHelper(playConfig)
    }
    private lateinit var commentPresenter: CommentListView
    /**
     * One listener instance, created on first use and shared for the lifetime of the layer.
     */
    private val commentListenerLazy = lazy {
        object : CommentEventListener {
            override fun onReplyUpdated(data: ReplyData) {
                VideoLogger.reportAskTeacherFloatClick(playConfig.videoLoggerExtra, "question_delete", data.replyToCommentId?.toLong())
            }

            /**
             * The server count is narrowed to Int for the formatted question-count string.
             */
            override fun onCommentDeleted(count: Long) {
                questionCountTv.text = context.getString(R.string.question_count, count.toInt())
            }

            /**
             * Questions added locally have no id until the controller's callback assigns one, so
             * they are skipped here.
             */
            override fun onCommentUpdated(comment: Comment) {
                if (comment.commentId.isNullOrEmpty()) return
                VideoLogger.reportAskTeacherFloatClick(playConfig.videoLoggerExtra, "question_delete", comment.commentId?.toLong())
            }
        }
    }
    private var inputDialog: MarkInputDialogFragment? = null
    /**
     * Copied from the last trigger's visible flag. onRelease reads it once to send command 207,
     * then clears it.
     */
    private var needsReopen: Boolean = false
    /**
     * Seconds, as derived from currentPosition / 1000 when a trigger has no mark. Used as the
     * offset of new questions and as the dialog's start time.
     */
    private var startTime: Int = 0

    /**
     * Time window sent to getCommentList. It defaults to one second [t, t+1], and a CommentAggr
     * mark replaces it with that mark's own range.
     */
    private var fromTime: Int = 0
    private var toTime: Int = 0

    /**
     * Set from the trigger's enabled flag and consumed by the first event 112 that follows, so
     * commands run at most once per trigger.
     */
    private var hasPendingEvent = false
    private var mark: Mark? = null

    /**
     * Zero means no filter. The filter toggle sets it to the Replied value, and onRelease sets it
     * back to zero.
     */
    private var replyStatus: Int = 0
        set(value) {
            field = value
        }

    /**
     * Extra subscriptions so that handleVideoEvent also receives these types. Only 112 is acted on
     * here; the others go straight to super.
     */
    init {
        getEventTypes().add(PlayerEvent.VIDEO_MARK_LAYER)
        getEventTypes().add(112)
    }

    private fun markPresenter() = markPresenterLazy.value

    private val commentListener: CommentEventListener
        get() = commentListenerLazy.value

    override fun getLayerId(): Int {
        return LayerIds.layerIdFF
    }

    override fun fetchCommentList(
        service: LessonStudyApiService,
        cursor: Long,
        isAutoPlay: Boolean,
        success: (resp: GetCommentListResponse?, tips: String?) -> Unit,
        fail: (throwable: Throwable) -> Unit
    ) {
        // Example: a trigger at position 0 with no mark leaves startTime at 0, so the list gets a
        // null response at once and no request is made.
        if (mark == null && startTime == 0) {
            // nothing to load without a mark or a start time
            success.invoke(null, null)
            return
        }
        // Cursor paging with 20 items per page. Every field read here (window, replyStatus) is set
        // by handleVideoEvent or the filter toggle before updateCommentParams runs.
        service.getCommentList(
            cursor = cursor,
            count = 20,
            lessonId = playConfig.lessonId,
            videoGroupId = playConfig.groupId,
            fromTime = fromTime.toLong(),
            toTime = toTime.toLong(),
            ignoreOthersMark = CoursePlayUtils.isVideoMarkIgnoreOther(),
            commentType = CommentType.Question.value,
            replyStatus = replyStatus
        ).enqueue(object : Callback<com.bytedance.ep.rpc_idl.assist.network.ApiResponse<GetCommentListResponse>> {
            override fun onResponse(
                call: Call<com.bytedance.ep.rpc_idl.assist.network.ApiResponse<GetCommentListResponse>>?,
                response: SsResponse<com.bytedance.ep.rpc_idl.assist.network.ApiResponse<GetCommentListResponse>>?
            ) {
                // Only a null response or a non-success status counts as failure. A successful
                // response with an empty body passes data as null.
                if (response == null || !response.isSuccessful) {
                    fail.invoke(EmptyException("response is no success"))
                    return
                }
                // The fixed tip is attached only while the teacher-reply filter is active. It goes
                // with the data whatever the data holds.
                val info = if (replyStatus == QuestionReplyStatus.Replied.value) "老师暂未回复问题" else null
                success.invoke(response.body()?.data, info)
            }

            override fun onFailure(call: Call<com.bytedance.ep.rpc_idl.assist.network.ApiResponse<GetCommentListResponse>>?, t: Throwable) {
                fail.invoke(t)
            }
        })
    }

    override fun fetchReplyList(service: LessonStudyApiService, commentId: Long, offset: Long,
                                success: (resp: GetReplyListByCommentIDRespone?) -> Unit, fail: (throwable: Throwable) -> Unit) {
        // The offset is narrowed to Int for the API, and the page size is 20, as for the question
        // list.
        service.getReplyListByCommentID(commentId, offset.toInt(), 20).enqueue(object :
            Callback<com.bytedance.ep.rpc_idl.assist.network.ApiResponse<GetReplyListByCommentIDRespone>> {
            override fun onResponse(call: Call<com.bytedance.ep.rpc_idl.assist.network.ApiResponse<GetReplyListByCommentIDRespone>>?, response: SsResponse<com.bytedance.ep.rpc_idl.assist.network.ApiResponse<GetReplyListByCommentIDRespone>>?) {
                if (response != null && response.isSuccessful) {
                    success.invoke(response.body().data)
                } else {
                    fail.invoke(EmptyException("response is no success"))
                }
            }

            override fun onFailure(call: Call<com.bytedance.ep.rpc_idl.assist.network.ApiResponse<GetReplyListByCommentIDRespone>>?, t: Throwable) {
                fail.invoke(t)
            }
        })
    }

    /**
     * Does not call the service. It marks the comment's mark as liked via the controller (id 0
     * when missing, offset in whole units), then notifies other layers with a TimeEvent. toLong
     * throws if the id is not numeric.
     */
    override fun likeComment(service: LessonStudyApiService, comment: Comment) {
        markLayer?.updateMark(comment.commentId?.toLong() ?: 0L, (comment.offsetTime).toInt(), true)
        notifyEvent(TimeEvent(comment.commentId?.toLong()))
    }

    override fun deleteComment(service: LessonStudyApiService, comment: Comment) {
    }

    override fun reportComment(service: LessonStudyApiService, comment: Comment) {
    }

    /**
     * Rebuilt from playConfig each time, with courseId 0 when there is no video entity. The mark
     * trigger and the filter toggle both call this after changing the fields that fetchCommentList
     * reads.
     */
    private fun updateCommentParams() {
        val params = CommentParams(
            lessonId = playConfig.lessonId,
            courseId = playConfig.getVideoEntity()?.courseId ?: 0L
        )
        commentPresenter.onCommentParams(params)
    }

    /**
     * Returns silently when the context is not a FragmentActivity. Pending fragment transactions
     * are flushed first so the new dialog is added on top of an applied state. Mode 1 is used in
     * fullscreen, 2 otherwise.
     */
    private fun showInputDialog() {
        val fm = (context as? FragmentActivity)?.supportFragmentManager
            ?: return
        fm.executePendingTransactions()
        val dialog = MarkInputDialogFragment.createFragment(
            if (VideoContext.getVideoContext(context)?.isFullScreen == true) 1 else 2,
            startTime
        ).apply {
            onInputListener = object : MarkInputDialogFragment.OnInputListener {
                override fun onInput(input: String, clickEnter: Boolean) {
                    // The input is trimmed, and the clickEnter flag is not used.
                    val text = input.trim()
                    sendQuestion(text)
                }
            }
        }
        inputDialog = dialog
        dialog.show(fm, "InputDialogFragment")
    }

    /**
     * super runs first. Command 207 is sent only if the last trigger was visible, then the flag,
     * the list and the filter are reset so that the next trigger starts clean.
     */
    override fun onRelease() {
        super.onRelease()
        if (needsReopen) {
            execCommand(VideoCommandEvent(207))
        }
        needsReopen = false
        commentPresenter.reset()
        replyStatus = 0
    }

    /**
     * Only the offset (narrowed to Int), the type and the content are carried over. The id is not,
     * and addCommentMark supplies it later.
     */
    private fun buildVideoMarkComment(comment: Comment): Comment {
        return VideoMarkFactory.createComment(comment.offsetTime.toInt(), comment.commentType, comment.content)
    }

    /**
     * commentPresenter and questionCountTv are lateinit and first set here, so onRelease and the
     * comment listener must not run before setupContent.
     */
    private fun buildPanel(layout: ConstraintLayout) {
        // Passing this layer as CommentRequester routes the list's fetch, like, delete and report
        // calls to the overrides above.
        commentPresenter = CommentListView(
            context as FragmentActivity,
            markPresenter() as CommentUserProvider,
            this as CommentRequester
        ).apply {
            init()
            setCommentListener(commentListener)
        }
        // Inflated unattached so that the panel can be added at the end with explicit width and
        // height.
        val markPanelView = LayoutInflater.from(layout.context).inflate(R.layout.layout_question_mark_panel, layout, false)
        questionCountTv = markPanelView.findViewById(R.id.questionCount)
        val commentView = commentPresenter.getView()
        val commentViewContainer = markPanelView.findViewById<FrameLayout>(R.id.commentContainer)
        commentViewContainer.addView(commentView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        markPanelView.findViewById<View>(R.id.askQuestion).setOnClickListener {
            showInputDialog()
        }
        // Always starts unselected. Each click flips the selection, swaps the icon, maps the
        // selection to replyStatus and pushes new parameters.
        markPanelView.findViewById<AppCompatTextView>(R.id.filterTeacherReply).run {
            isSelected = false
            setOnClickListener {
                isSelected = !isSelected
                setCompoundDrawablesWithIntrinsicBounds(
                    if (it.isSelected) R.drawable.ic_filter_selected else R.drawable.ic_filter_unselected, 0, 0, 0
                )
                replyStatus = if (it.isSelected) {
                    QuestionReplyStatus.Replied.value
                } else 0
                VideoLogger.reportAskTeacherFloatClick(playConfig.videoLoggerExtra, "only_teacher")
                updateCommentParams()
            }
        }
        // Full width in fullscreen, 310dp otherwise. This is decided once, when the panel is
        // built.
        val panelWidth = if (VideoContext.getVideoContext(context)?.isFullScreen == true) MATCH_PARENT else ResourceUtils.dpToPxInt(310)
        layout.addView(markPanelView, ViewGroup.LayoutParams(panelWidth, MATCH_PARENT))
    }

    /**
     * Builds the question from the current start time and the current user, then marks, notifies
     * and lists it in that order.
     */
    private fun sendQuestion(content: String) {
        val question = Comment()
        question.courseId = (playConfig.getVideoEntity()?.courseId ?: 0L).toString()
        question.lessonId = playConfig.lessonId.toString()
        question.commentType = CommentType.Question.value
        question.offsetTime = startTime.toLong()
        question.content = content
        question.userId = question.getCurUser2()?.userId.toString()
        question.userName = "我"
        question.userProfile = question.getCurUser2()?.avatarUrl

        val videoMarkComment = buildVideoMarkComment(question)
        // The id arrives through the callback and is written into the same Comment object that the
        // list already holds.
        markLayer?.addCommentMark(videoMarkComment) { commentId -> question.commentId = commentId.toString() }
        notifyEvent(CommentMarkEvent(videoMarkComment))
        commentPresenter.addCommentToTop(question)
        // The fullscreen state is read again at send time, not taken from panel build time.
        checkPushGuide(VideoContext.getVideoContext(context)?.isFullScreen == true)
        VideoLogger.reportAskTeacherSentClick(playConfig.videoLoggerExtra)
    }

    /**
     * Limits the push guide to one display per week. A missing setting reads as 0L, and the
     * timestamp is stored only when the manager invokes the callback.
     */
    private fun checkPushGuide(isFullScreen: Boolean) {
        val lastTs = SettingsFacade.getInstance()?.getSettingOrDefault<Long?>(
            "key_last_show_push_guide_dialog",
            0L,
            "local_settings"
        ) ?: 0L
        if (!DateTimeUtils.isInSameWeek(lastTs)) {
            PushGuideManager.showGuideIfNeeded(isFullScreen, "ask_teacher_page") {
                SettingsFacade.getInstance()?.setValue(
                    "key_last_show_push_guide_dialog",
                    System.currentTimeMillis(),
                    "local_settings"
                )
            }
        }
    }

    override fun handleVideoEvent(event: Event?): Boolean {
        when (event?.eventType) {
            PlayerEvent.MARK_TRIGGER -> {
                val triggerEvent = event as MarkTriggerEvent
                mark = triggerEvent.mark
                val shouldShowInput = triggerEvent.expanded
                // Example: no mark and a position of 65400 give 65400 / 1000 = 65, so the window
                // is [65, 66] until a CommentAggr overrides it.
                val markTime = mark?.markTime
                    ?: ((videoPlayer?.currentPosition ?: 0L) / 1000).toInt()
                startTime = markTime
                fromTime = markTime
                toTime = markTime + 1
                // Each CommentAggr wrapper overwrites the window, so the last one in the list
                // wins.
                mark?.markWrapperList
                    ?.forEach {
                        val videoMark = it.videoMark
                        if (videoMark is CommentAggr) {
                            fromTime = videoMark.fromTime.toInt()
                            toTime = videoMark.toTime.toInt()
                        }
                    }
                // The parameters are refreshed before the dialog opens, so the list matches the
                // new window even if no question is sent.
                updateCommentParams()
                if (shouldShowInput) {
                    showInputDialog()
                }
                // Remembered until event 112 arrives; only then is command 208 sent and
                // MARK_RESUMED dispatched, and at most once per MARK_TRIGGER.
                hasPendingEvent = triggerEvent.enabled
                needsReopen = triggerEvent.visible
                VideoLogger.reportAskTeacherFloatShow(playConfig.videoLoggerExtra, triggerEvent.trigger, mark != null)
            }
            112 -> {
                if (hasPendingEvent) {
                    execCommand(VideoCommandEvent(208))
                    notifyEvent(BaseEvent(PlayerEvent.MARK_RESUMED))
                    hasPendingEvent = false
                }
            }
        }
        // Every event, handled or not, is also passed to super, and its result is returned.
        return super.handleVideoEvent(event)
    }

    override fun setupContent(context: Context, inflater: LayoutInflater, layout: ConstraintLayout) {
        buildPanel(layout)
    }

    /**
     * Assigned in buildPanel. The comment listener's onCommentDeleted throws if it runs before
     * that.
     */
    private lateinit var questionCountTv: TextView
}
