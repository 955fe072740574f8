/*
 * Shows a side panel of important-mark comments for a point in a lesson video, and lets the user
 * edit a mark's text in an input dialog. A MARK_TRIGGER event records the mark, its wrapper and a
 * time window, then pushes new comment parameters into the CommentListView. The list view calls
 * back into fetchCommentList, which queries LessonStudyApiService for that window. When the
 * trigger asked for it, event 112 later sends command 208 and a PLAY_RESUMED notice once. Saving
 * input writes the text into the wrapped mark, rebinds it through MarkController and swaps the old
 * comment id for the new one in the notice list.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark.important

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.push_guide.PushGuideManager
import com.bytedance.ep.comment.CommentListView
import com.bytedance.ep.comment.api.CommentEventListener
import com.bytedance.ep.comment.api.CommentParams
import com.bytedance.ep.comment.api.CommentRequester
import com.bytedance.ep.comment.network.EmptyException
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.m_video.entity.groupId
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkTriggerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.TimeEvent
import com.bytedance.ep.m_video_lesson.video.layer.mark.DeleteCommentHelper
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkController
import com.bytedance.ep.m_video_lesson.video.layer.mark.action.MarkActionLayer
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.videomark.MarkInputDialogFragment
import com.bytedance.ep.m_video_lesson.videomark.VideoLessonMarkWrapper
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentAggr
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetCommentListResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetReplyListByCommentIDRespone
import com.bytedance.ep.rpc_idl.model.ep.lessonstudy.CommentType
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.ReplyData
import com.bytedance.ep.rpc_idl.rpc.LessonStudyApiService
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.ss.android.videoshop.command.VideoCommandEvent
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.context.VideoContext

/**
 * Works both as a video layer and as the CommentRequester that its own CommentListView pulls pages
 * from. setupContent must have built commentPresenter before any MARK_TRIGGER, onLayerCreated or
 * onRelease, because all three use the lateinit field.
 */
class ImportantMarkLayer(private val markController: MarkController?) : BaseVideoLayer(PlayerEvent.MARK_TRIGGER), CommentRequester {

    /**
     * Null when the trigger carries no mark; fetchCommentList then decides only on markTime.
     */
    private var mark: Mark? = null
    private var markWrapper: VideoLessonMarkWrapper? = null
    private lateinit var commentPresenter: CommentListView
    private var markInputDialog: MarkInputDialogFragment? = null
    private lateinit var questionCountTv: TextView

    /**
     * Whole seconds; when there is no mark it is the player position divided by 1000, so 65400
     * gives 65.
     */
    private var markTime: Int = 0
    /**
     * Query window sent to getCommentList; by default it is [markTime, markTime + 1], so a mark at
     * 65 queries 65 to 66.
     */
    private var startTime: Int = 0
    private var endTime: Int = 0
    /**
     * Copied from the trigger's enabled flag and cleared the first time event 112 acts on it.
     */
    private var resumeOnPlay: Boolean = false

    init {
        // Both types must be registered here, or handleVideoEvent never receives them.
        getEventTypes().add(PlayerEvent.MARK_PANEL_INTERCEPT)
        getEventTypes().add(112)
        // the layer base has no blocking events (nothing sends MARK_PANEL_INTERCEPT)
        // blockingEventTypes().add(PlayerEvent.MARK_PANEL_INTERCEPT)
    }

    /**
     * Created on first access, which happens when initMarkPanel hands it to the CommentListView.
     */
    private val markHelper: DeleteCommentHelper by lazy { DeleteCommentHelper(playConfig, 1) }

    private val questionTitle: String by lazy { ResourceUtils.getString(R.string.question_title) }

    /**
     * Refreshed on each MARK_TRIGGER from VideoContext; it decides whether commands 208 and 207 go
     * out around the dialog.
     */
    private var isFullscreen = true

    /**
     * Attached to the CommentListView in initMarkPanel: an update logs an event, and a deletion
     * rewrites the header text.
     */
    private val commentCallback: CommentEventListener by lazy {
        object : CommentEventListener {
            override fun onCommentUpdated(comment: Comment) {
                VideoLogger.reportImportantThoughtFloatClick(
                    playConfig.videoLoggerExtra,
                    "delete_thought"
                )
            }

            override fun onCommentDeleted(commentId: Long) {
                questionCountTv.text = context.getString(
                    R.string.question_count,
                    commentId.toInt()
                )
            }

            override fun onReplyUpdated(data: ReplyData) {
            }

        }
    }

    override fun getLayerId(): Int = LayerIds.importantMarkLayer

    /**
     * Requests pages of 20 important comments for the current window; the cursor is passed through
     * unchanged.
     */
    override fun fetchCommentList(
        service: LessonStudyApiService,
        cursor: Long,
        refresh: Boolean,
        success: (GetCommentListResponse?, String?) -> Unit,
        fail: (Throwable) -> Unit
    ) {

        // With no mark and a markTime of 0 (for example a trigger in the first second), no request
        // is made and success gets null data.
        if (mark == null && markTime == 0) {
            success.invoke(null, null)
            return
        }
        service.getCommentList(
            cursor,
            20,
            playConfig.lessonId,
            playConfig.groupId,
            startTime.toLong(),
            endTime.toLong(),
            CoursePlayUtils.isVideoMarkIgnoreOther(),
            CommentType.Important.value,
            0
        ).enqueue(object : e<ApiResponse<GetCommentListResponse>> {
            override fun onFailure(
                call: Call<ApiResponse<GetCommentListResponse>>?,
                error: Throwable
            ) {
                fail.invoke(error)
            }

            override fun onResponse(
                call: Call<ApiResponse<GetCommentListResponse>>?,
                response: v<ApiResponse<GetCommentListResponse>>?
            ) {
                // The body is read only when the response is non-null and d() holds; anything else
                // goes to fail as an EmptyException. A body with no data still reaches success
                // with null.
                if (response != null && response.d()) {
                    val data = response.e()?.data
                    data?.apply {
                        commentList?.forEach {
                            // Whitespace-only content such as "   " is replaced with "" before the
                            // list receives it.
                            if (it.content?.isBlank() == true) {
                                it.content = ""
                            }
                        }
                    }
                    success.invoke(data, null)
                } else {
                    fail.invoke(EmptyException("response is no success"))
                }
            }
        })
    }

    override fun fetchReplyList(
        service: LessonStudyApiService,
        commentId: Long,
        cursor: Long,
        success: (GetReplyListByCommentIDRespone?) -> Unit,
        fail: (Throwable) -> Unit
    ) {
    }

    override fun deleteComment(service: LessonStudyApiService, comment: Comment) {
    }

    override fun reportComment(service: LessonStudyApiService, comment: Comment) {
    }

    /**
     * Does not send a like request; it updates the mark in MarkController with the comment id (0
     * when null) and its offset time, then announces that id in a TimeEvent.
     */
    override fun likeComment(service: LessonStudyApiService, comment: Comment) {
        val commentId = comment.commentId
        markController?.updateMark(commentId?.toLong() ?: 0L, comment.offsetTime.toInt(), true)
        notifyEvent(TimeEvent(comment.commentId?.toLong()))
    }

    /**
     * Handles the two registered types and then always returns whatever the base class returns.
     */
    override fun handleVideoEvent(event: Event?): Boolean {
        when (event?.g()) {
            PlayerEvent.MARK_TRIGGER -> {
                isFullscreen = VideoContext.a(context).z()
                event as MarkTriggerEvent
                mark = event.mark
                val expand = event.expanded
                // names nothing of the layer base
                // setExpanded(expand)
                markWrapper = event.wrapper
                // markTime, startTime and endTime are reset on every trigger, so nothing from an
                // earlier mark carries over.
                markTime = mark?.markTime ?: ((videoPlayer?.currentPosition ?: 0L) / 1000).toInt()
                startTime = markTime
                endTime = markTime + 1
                // Every CommentAggr overwrites the window, so the last one in the list decides the
                // range.
                mark?.markWrapperList?.forEach {
                    val videoMark = it.videoMark
                    if (videoMark is CommentAggr) {
                        // An aggregated mark queries comments over its own time span
                        startTime = videoMark.fromTime.toInt()
                        endTime = videoMark.toTime.toInt()
                    }
                }
                // The list view gets new parameters before the dialog opens, whatever the dialog
                // outcome.
                updateCommentParams()
                // The dialog opens only for an expanded trigger that has a wrapper.
                if (expand && markWrapper != null) {
                    showInputDialog(markWrapper!!)
                    if (isFullscreen) {
                        execCommand(VideoCommandEvent(208))
                    }
                }
                resumeOnPlay = event.enabled
                // shouldSkipLog names nothing built: the panel's show is always logged
                // if (!shouldSkipLog()) {
                    VideoLogger.reportImportantThoughtFloatShow(playConfig.videoLoggerExtra, mark != null)
                // }
            }
            // Acts once: resumeOnPlay is cleared, so later 112 events do nothing until a trigger
            // sets it again.
            112 -> {
                if (resumeOnPlay) {
                    execCommand(VideoCommandEvent(208))
                    notifyEvent(BaseEvent(PlayerEvent.PLAY_RESUMED))
                    resumeOnPlay = false
                }
            }
        }
        return super.handleVideoEvent(event)
    }

    private fun updateCommentParams() {
        // When the play config has no video entity, courseId falls back to 0.
        commentPresenter.onCommentParams(
            CommentParams(
                playConfig.lessonId,
                playConfig.getVideoEntity()?.courseId ?: 0L
            )
        )
    }

    override fun onLayerCreated() {
        super.onLayerCreated()
        // the layer base builds the panel itself and takes no play listener here
        // createLayerView()
        commentPresenter.reset()
        // videoContext.a(this)
    }

    override fun onRelease() {
        // The comment list is released before the base layer tears down.
        commentPresenter.release()
        super.onRelease()
    }

    private fun showInputDialog(wrapper: VideoLessonMarkWrapper) {
        // Returns without showing anything when the context is not a FragmentActivity.
        val manager = (context as? FragmentActivity)?.supportFragmentManager ?: return
        // Flushes committed fragment transactions before a new dialog is added under the same tag.
        manager.executePendingTransactions()
        val callback = object : MarkInputDialogFragment.OnInputListener {
            override fun onInput(content: String, canPublic: Boolean) {
                // Input is trimmed before it is stored, so "  note " is saved as "note".
                val markContent = content.trim()
                saveMarkContent(wrapper, markContent, canPublic)
            }
        }
        markInputDialog = MarkInputDialogFragment
            .createFragment(
                // dialog type: 1 when the play entity reports full screen, otherwise 2
                if (playConfig?.t() == true) 1 else 2,
                markTime,
                questionTitle,
                "",
                true,
                25
            )
            .apply {
                // On dismiss, full screen sends command 207, and onLayerCreated runs again, which
                // resets the comment list.
                onDismiss = {
                    if (isFullscreen) {
                        execCommand(VideoCommandEvent(207))
                    }
                    onLayerCreated()
                }
                onInputListener = callback
            }
        markInputDialog?.show(manager, "InputDialogFragment")
    }

    private fun maybeShowPushGuide(fromTeacherNotice: Boolean) {
        // A missing settings instance or key counts as a last-shown time of 0.
        val lastShowTime = SettingsFacade.getInstance()?.getSettingOrDefault(
            "key_last_show_push_guide_dialog",
            0L,
            "local_settings"
        ) ?: 0L
        // The timestamp is written only inside the callback from showGuideIfNeeded, so a week
        // without a shown guide leaves the stored time as it was.
        if (!DateTimeUtils.isInSameWeek(lastShowTime)) {
            PushGuideManager.showGuideIfNeeded(
                fromTeacherNotice,
                "ask_teacher_page"
            ) {
                SettingsFacade.getInstance()?.setValue(
                    "key_last_show_push_guide_dialog",
                    System.currentTimeMillis(),
                    "local_settings"
                )
            }
        }
    }

    private fun initMarkPanel(container: ConstraintLayout) {
        // The presenter is built and given its listener before the layout is inflated, because its
        // view is added into commentContainer below.
        commentPresenter = CommentListView(
            context as FragmentActivity,
            markHelper,
            this
        ).apply {
            init()
            setCommentListener(commentCallback)
        }
        val commentLayout = LayoutInflater.from(container.context).inflate(
            R.layout.mark_panel,
            container,
            false
        ).apply {
            val headerTitle = findViewById<TextView>(R.id.questionCount)
            questionCountTv = headerTitle
            // The header starts at a count of 0 until the listener rewrites it.
            questionCountTv.text = this@ImportantMarkLayer.context.getString(
                R.string.question_count,
                0
            )
            val commentView = commentPresenter.getView()
            findViewById<FrameLayout>(R.id.commentContainer)
                .addView(commentView, ViewGroup.LayoutParams(-1, -1))
        }
        // The panel fills the width when t() holds; otherwise it is 310 dp wide. In both cases it
        // fills the height.
        val params = ViewGroup.LayoutParams(
            if (playConfig.t())
                ViewGroup.LayoutParams.MATCH_PARENT
            else ResourceUtils.dpToPxInt(310),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.addView(commentLayout, params)
    }

    override fun setupContent(
        context: Context,
        inflater: LayoutInflater,
        container: ConstraintLayout
    ) {
        initMarkPanel(container)
    }

    private fun saveMarkContent(
        wrapper: VideoLessonMarkWrapper,
        markContent: String,
        isPublic: Boolean
    ) {
        val videoMark = wrapper.videoMark
        // A Comment gets both the text and the public flag. A CommentAggr gets only the text, so
        // isPublic has no effect on it. Other mark types are left unchanged but are still rebound.
        if (videoMark is Comment) {
            videoMark.content = markContent
            wrapper.isPublic = isPublic
        } else if (videoMark is CommentAggr) {
            videoMark.baseUserKeypointContent = markContent
        }
        markController?.bindMarkWrapper(wrapper) { oldId, newId ->
            queryStateInquirer(MarkActionLayer.NoticeListProvider::class.java)?.getCommentIds()?.run {
                // Replacing oldId with newId keeps the notice list pointing at the saved comment;
                // if oldId is absent, newId is only added.
                remove(oldId)
                add(newId)
            }
            markController.refreshMarks()
        }
        // t() from the play config is passed as the fromTeacherNotice argument.
        maybeShowPushGuide(playConfig.t())
        VideoLogger.reportEditImportantTitleClick(playConfig.videoLoggerExtra, isPublic)
    }
}
