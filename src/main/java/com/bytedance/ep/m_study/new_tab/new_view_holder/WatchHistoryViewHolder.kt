/*
 * Shows one watch-history lesson card and reacts to taps on it. For video lessons, bind hands the
 * holder's LessonVideoController to the shared WatchDurationTracker and computes a preview window
 * of at most 10 seconds from the play history. It seeks there and requests one thumbnail per
 * second of that window. onProgress then loops playback inside the window, swaps the cover image
 * by second and adds watched seconds to the tracker. Two seconds after setup, a WeakHandler
 * message hides the lesson texts and starts tracking. For other lessons the card shows a cover,
 * plus a rotating slogan ticker driven by a Timer while the lesson is active. Clicks open a live
 * room, a replay or the course detail page, or show a toast.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.new_tab.VideoThumbHelper
import com.bytedance.ep.m_study.new_tab.video.BlurImageLoader
import com.bytedance.ep.m_study.new_tab.video.LessonVideoController
import com.bytedance.ep.m_study.new_tab.video.PlayCallback
import com.bytedance.ep.m_study.new_tab.video.WatchDurationTracker
import com.bytedance.ep.m_study.tab.MyCourseNavigator
import com.bytedance.ep.m_study.tab.StudyPageCallback
import com.bytedance.ep.m_study.tab.viewholder.BaseCourseViewHolder
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.openapi.BatchGetImageResourcesResponse
import com.bytedance.ep.rpc_idl.model.ep.openapi.ImageResourceInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.rpc_idl.model.ep.service_common.LessonType
import com.bytedance.ep.rpc_idl.model.ep.service_common.RoomStatus
import com.bytedance.ep.rpc_idl.rpc.OpenapiService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.keva.Keva
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.ttvideoengine.model.VideoThumbInfo
import java.util.Timer
import java.util.TimerTask

/**
 * Receives delayed messages through WeakHandler.IHandler and player progress through PlayCallback.
 * All of its per-item state is overwritten on each video bind.
 */
class WatchHistoryViewHolder(override val containerView: View) : BaseCourseViewHolder<LessonItem>(containerView), WeakHandler.IHandler, PlayCallback {

    /**
     * The only message id this holder sends. handleMsg ignores any other id.
     */
    private val refreshMessage = 0x110

    /**
     * The repo is opened only on the first read of keva, which happens in bind or bindCourseInfo.
     */
    private val kevaLazy = lazy {
        Keva.getRepo("repo_study")
    }
    private val keva
        get() = kevaLazy.value
    /**
     * The ticker cycles through these texts in order, using sloganIndex modulo the list size.
     */
    private val slogans = arrayListOf(
            "老师讲的好棒啊", "对我很有启发", "早点看到这个课程就好了", "老师讲得非常", "拿小本本记下来", "谢谢老师的讲解"
    )
    /**
     * playSloganAnimation fills this set once. The timer then cancels and restarts it on each
     * tick.
     */
    private val animatorSet = AnimatorSet()
    /**
     * Guards creation and cancellation of the timer, which run on TaskExecutor threads and not on
     * the main thread.
     */
    private val lock = java.lang.Object()
    @Volatile
    private var timer: Timer? = null
    /**
     * Only ever incremented. The modulo at its single use keeps the index inside slogans.
     */
    private var sloganIndex = 0
    /**
     * The first second of the preview window. loadPreviewImages sets it. onProgress and
     * onPlayCompleted multiply it by 1000 to seek in milliseconds.
     */
    private var startPositionSec: Long = 0
    /**
     * The window length in seconds, between 0 and 10. A window starting at second 120 with length
     * 10 loops over seconds 120 to 130.
     */
    private var previewLengthSec = 0
    /**
     * Thumbnails indexed by the second offset from startPositionSec. The field stays null until a
     * non-empty response arrives.
     */
    private var previewImages: ArrayList<Image>? = null
    /**
     * Holds the text of the current slogan view for a moment, so the previous view can show it
     * after the current view takes the next text.
     */
    private var currentSlogan = ""

    /**
     * Sends this holder's messages back to handleMsg on the main looper.
     */
    private val handler = WeakHandler(this)
    /**
     * Each holder owns one controller. WatchDurationTracker.mediaController points at the
     * controller of whichever holder set up a video last.
     */
    private val playerController = LessonVideoController()

    /**
     * Dropping any pending message first means only one refresh is queued. A rebind within two
     * seconds restarts the delay. When the message fires, onPlaybackFinished hides the views that
     * showLessonViews just made visible.
     */
    private fun scheduleRestore() {
        handler.removeMessages(refreshMessage)
        showLessonViews()
        handler.sendEmptyMessageDelayed(refreshMessage, 2000L)
    }

    /**
     * Visibility changes on the calling thread. The timer start is handed to TaskExecutor and is
     * idempotent under lock.
     */
    private fun showSloganView() {
        containerView.findViewById<View>(R.id.layout_slogan).visibility = View.VISIBLE
        TaskExecutor.getInstance().execute {
            startSloganTimer()
        }
    }

    /**
     * The cancel is handed to TaskExecutor. cancelSloganTimer in turn posts the animator cancel
     * back to the main looper.
     */
    private fun hideSloganView() {
        containerView.findViewById<View>(R.id.layout_slogan).visibility = View.GONE
        TaskExecutor.getInstance().execute {
            cancelSloganTimer()
        }
    }

    /**
     * Picks one of two layouts by lesson type. The video branch sets up the player only when the
     * item or the tracked controller changed. The other branch shows a static cover, and the
     * slogan ticker only when MyCourseNavigator reports the lesson as active. Both branches end in
     * bindCourseInfo.
     */
    override fun bind(item: LessonItem) {
        super.bind(item)
        // The animators are built on the first bind only and attached to the set once.
        if (animatorSet.childAnimations.isEmpty()) playSloganAnimation()
        // A lesson without a video object returns here whatever its type. Neither the cover views
        // nor bindCourseInfo are then updated for it.
        val video = item.lessonInfo.video ?: return
        if (item.lessonInfo.lessonType == LessonType.VideoLesson.value) {
            // lastItem lives in the companion object, so it is shared by every holder of this
            // class. The player is set up again when the bound item differs from the last one any
            // holder bound, or when another holder's controller is the tracked one. Rebinding the
            // same item in the same holder only refreshes visibility.
            if (item != lastItem || WatchDurationTracker.mediaController !== playerController) {
                // The shared tracker is pointed at this holder before its media view is
                // configured. Progress from any other holder's controller is then no longer the
                // tracked one.
                WatchDurationTracker.mediaController = playerController
                containerView.findViewById<SimpleMediaView>(R.id.media_view)?.let { mediaView ->
                    playerController.setMediaView(mediaView)
                    playerController.setCallback(this)
                    // Listeners are cleared before setupMediaView so they are never registered
                    // twice on a reused controller. They come back only while no tracking session
                    // is running.
                    playerController.removeListeners()
                    playerController.setupMediaView()
                    if (!WatchDurationTracker.tracking) {
                        playerController.addListeners()
                    }
                }
                // This must run before seekTo, because it writes startPositionSec. Without it the
                // seek would use the previous item's window start.
                loadPreviewImages(item.lessonInfo)
                playerController.setLessonInfo(item.lessonInfo)
                playerController.seekTo(startPositionSec)
                bindBlurCover(video)
                // Shows the lesson texts again and queues the message that hides them two seconds
                // later.
                scheduleRestore()
                // Set last, so a later bind of the same item by this holder skips the setup block
                // above.
                lastItem = item
            }

            // Video cards never show the ticker, and hiding it also stops its timer.
            hideSloganView()
            playerController.getMediaView()?.setVisibility(View.VISIBLE)
            containerView.findViewById<SimpleDraweeView>(R.id.sdv_lesson_cover).visibility = View.GONE
            // Landscape videos get the blurred horizontal background. Portrait videos get the
            // vertical cover with its mask instead.
            if (playerController.isLandscapeVideo()) {
                containerView.findViewById<SimpleDraweeView>(R.id.sdv_vertical_cover).visibility = View.GONE
                containerView.findViewById<View>(R.id.view_vertical_cover_mask).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.sdv_horizontal_cover_blur).visibility = View.VISIBLE
            } else {
                containerView.findViewById<SimpleDraweeView>(R.id.sdv_vertical_cover).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.view_vertical_cover_mask).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.sdv_horizontal_cover_blur).visibility = View.GONE
            }
        } else {
            // Uses the server time stored in the repo, and falls back to the device clock when
            // none has been saved.
            val localTimeStamp = keva.getLong("current_server_time", System.currentTimeMillis())
            if (MyCourseNavigator.isLessonActive(item.lessonInfo, localTimeStamp)) {
                showSloganView()
            } else {
                hideSloganView()
            }
            playerController.getMediaView()?.setVisibility(View.GONE)
            containerView.findViewById<SimpleDraweeView>(R.id.sdv_lesson_cover).visibility = View.VISIBLE
            // Takes the first URL of the first cover image. An empty or missing list gives a null
            // URI.
            containerView.findViewById<SimpleDraweeView>(R.id.sdv_lesson_cover).setImageURI(item.lessonInfo.cover?.firstOrNull()?.urlList?.firstOrNull()?.url)
            containerView.findViewById<SimpleDraweeView>(R.id.sdv_vertical_cover).visibility = View.GONE
            containerView.findViewById<View>(R.id.view_vertical_cover_mask).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.sdv_horizontal_cover_blur).visibility = View.VISIBLE
            // An empty string is passed when the lesson has no blurred cover.
            BlurImageLoader.loadBlurredBackground(
                    item.lessonInfo.coverBlur?.firstOrNull()?.urlList?.firstOrNull()?.url ?: "",
                    context2,
                    containerView.findViewById(R.id.sdv_horizontal_cover_blur),
                    false
            )
            // Drops a refresh message queued by an earlier video bind, so it cannot hide the texts
            // or start tracking for this non-video card.
            handler.removeMessages(refreshMessage)
            showLessonViews()
        }
        bindCourseInfo(item)
    }

    /**
     * Sends "course_click" with the course fields, the video progress ratio for video lessons, the
     * page and tab names, and the source parameters.
     */
    override fun reportCourseClick() {
        LogEvent.EventBuilder.obtain("course_click").apply {
            item?.lessonInfo?.let { lessonInfo ->
                addString("course_name", lessonInfo.courseTitle)
                addString("course_id", getCourseId())
                // Both lesson-count fields carry numSiblings.
                addLong("update_lesson_cnt", lessonInfo.numSiblings)
                addLong("total_lesson_cnt", lessonInfo.numSiblings)
            }
            item?.lessonInfo?.let {
                if (it.lessonType == LessonType.VideoLesson.value) {
                    // Progress is lastPlayTime divided by duration, with two decimals. For example
                    // 30 over 120 gives "0.25". With no history the ratio is 0. With no duration
                    // the divisor is 1.0, so the raw lastPlayTime is reported.
                    addString("study_progress", String.format(
                            "%.2f",
                            (item?.lessonInfo?.history?.lastPlayTime ?: 0L).toFloat() / (item?.lessonInfo?.video?.duration
                                    ?: 1.0).toFloat()
                    ))
                }
            }
            // Null when no PageInfoProvider is reachable from this holder.
            addString("event_page", findDependency(PageInfoProvider::class.java)?.pageName)
            addString("tab", getTabName())
            // Always 0 for this card.
            addInt("rank_index", 0)
            addAll(sourceParams)
        }.flush()
    }

    /**
     * Sends "course_show" with the same fields that reportCourseClick sends for "course_click".
     */
    override fun onBecomeVisible() {
        LogEvent.EventBuilder.obtain("course_show").apply {
            item?.lessonInfo?.let { lessonInfo ->
                addString("course_name", lessonInfo.courseTitle)
                addString("course_id", getCourseId())
                addLong("update_lesson_cnt", lessonInfo.numSiblings)
                addLong("total_lesson_cnt", lessonInfo.numSiblings)
            }
            item?.lessonInfo?.let {
                if (it.lessonType == LessonType.VideoLesson.value) {
                    addString("study_progress", String.format(
                            "%.2f",
                            (item?.lessonInfo?.history?.lastPlayTime ?: 0L).toFloat() / (item?.lessonInfo?.video?.duration
                                    ?: 1.0).toFloat()
                    ))
                }
            }
            addString("event_page", findDependency(PageInfoProvider::class.java)?.pageName)
            addString("tab", getTabName())
            addInt("rank_index", 0)
            addAll(sourceParams)
        }.flush()
    }

    /**
     * Reported as the "tab" field of both show and click events.
     */
    override fun getTabName(): String {
        return "latest_study"
    }

    /**
     * Reached only through the delayed refresh message. It returns at once while a tracking
     * session is running, so a second card cannot take over the tracker mid-session. Otherwise it
     * hides the lesson texts, records this item in the tracker, zeroes both duration counters,
     * starts tracking and logs a play event. Nothing in this class clears the tracking flag again.
     */
    private fun onPlaybackFinished() {
        if (WatchDurationTracker.tracking) {
            return
        }
        playerController.getMediaView()?.g()
        containerView.findViewById<LinearLayout>(R.id.layout_lesson_info).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.tv_lesson_number).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.tv_lesson_tag).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.tv_lesson_title).visibility = View.GONE
        WatchDurationTracker.lessonHolder = item
        WatchDurationTracker.pendingDuration = 0L
        WatchDurationTracker.accumulatedDuration = 0L
        WatchDurationTracker.tracking = true
        sendVideoPlayEvent()
    }

    /**
     * Null messages and other ids are ignored.
     */
    override fun handleMsg(msg: Message?) {
        if (msg == null) return
        if (msg.what == refreshMessage) {
            onPlaybackFinished()
        }
    }

    /**
     * Uses the first URL of the blurred cover. Nothing changes when the list is missing or empty.
     * Landscape videos load it as a blurred background; portrait videos show it on the vertical
     * cover.
     */
    private fun bindBlurCover(video: Video) {
        video.coverImageBlur?.urlList?.takeIf { it.isNotEmpty() }?.firstOrNull()?.url?.let { coverUrl ->
            if (playerController.isLandscapeVideo()) {
                BlurImageLoader.loadBlurredBackground(
                    coverUrl, context2, containerView.findViewById(R.id.sdv_horizontal_cover_blur), true
                )
            } else {
                containerView.findViewById<SimpleDraweeView>(R.id.sdv_vertical_cover).setImageURI(coverUrl)
            }
        }
    }

    /**
     * Reverses the hiding done by onPlaybackFinished. It also calls the media view's k().
     */
    private fun showLessonViews() {
        playerController.getMediaView()?.k()
        containerView.findViewById<LinearLayout>(R.id.layout_lesson_info).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.tv_lesson_number).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.tv_lesson_tag).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.tv_lesson_title).visibility = View.VISIBLE
    }

    /**
     * Fills the course and teacher texts, then sets the status text and the action label from
     * either live-room state or remaining video time. Finally it installs a click listener that
     * captures h and the lessonActive value computed here.
     */
    private fun bindCourseInfo(h: LessonItem) {
        containerView.findViewById<View>(R.id.layout_course_info).findViewById<TextView>(R.id.tv_course_title).text = h.lessonInfo.courseTitle
        containerView.findViewById<TextView>(R.id.tv_lesson_title).text = h.lessonInfo.title
        containerView.findViewById<TextView>(R.id.tv_lesson_number).text = "第${h.lessonInfo.lessonNumber}节"
        containerView.findViewById<View>(R.id.layout_course_info).findViewById<SimpleDraweeView>(R.id.sdv_teacher_avatar)
            .setImageURI(h.lessonInfo.mainTeacher?.avatar ?: "")
        containerView.findViewById<View>(R.id.layout_course_info).findViewById<TextView>(R.id.tv_teacher_name).text = h.lessonInfo.mainTeacher?.name
            ?: ""
        containerView.findViewById<View>(R.id.layout_course_info).findViewById<TextView>(R.id.tv_lesson_count).text = "共${h.lessonInfo.numSiblings}节"
        containerView.findViewById<View>(R.id.layout_course_info).findViewById<ImageView>(R.id.iv_teacher_selected).visibility =
            if (h.lessonInfo.mainTeacher?.teacher?.hasSelected == true) {
                View.VISIBLE
            } else {
                View.GONE
            }

        val keva = keva
        // The lesson is judged against the stored server time, or the device clock if none is
        // saved. The click handler later reuses this value as it was at bind time.
        val localTimeStamp = keva.getLong("current_server_time", System.currentTimeMillis())
        val lessonActive = MyCourseNavigator.isLessonActive(h.lessonInfo, localTimeStamp)
        if (h.lessonInfo.lessonType == CourseType.LiveCourse.value) {
            // The card shows the "living" status while teaching is under way. It also shows it
            // before teaching starts if MyCourseNavigator already reports the lesson as active.
            if (h.lessonInfo.roomStatus == RoomStatus.DuringTeaching.value
                    || (lessonActive && h.lessonInfo.roomStatus == RoomStatus.BeforeTeaching.value)) {
                containerView.findViewById<TextView>(R.id.tv_lesson_status).text = ResourceUtils.getString(R.string.lesson_status_living)
                containerView.findViewById<ImageView>(R.id.iv_lesson_status).visibility = View.GONE
                containerView.findViewById<LottieAnimationView>(R.id.lottie_lesson_living).visibility = View.VISIBLE
                // The Lottie animation starts only in this branch. The other branches hide its
                // view.
                containerView.findViewById<LottieAnimationView>(R.id.lottie_lesson_living).playAnimation()
                containerView.findViewById<View>(R.id.layout_course_info).findViewById<TextView>(R.id.tv_study_action).text = ResourceUtils.getString(R.string.study_action_enter_live)
            } else {
                containerView.findViewById<TextView>(R.id.tv_lesson_status).text = ResourceUtils.getString(R.string.lesson_status_not_living)
                containerView.findViewById<ImageView>(R.id.iv_lesson_status).visibility = View.VISIBLE
                containerView.findViewById<LottieAnimationView>(R.id.lottie_lesson_living).visibility = View.GONE
                containerView.findViewById<View>(R.id.layout_course_info).findViewById<TextView>(R.id.tv_study_action).text = ResourceUtils.getString(R.string.study_action_view_live)
            }
        } else {
            // Remaining time is duration minus last position, in whole seconds. For example, 1000
            // and 100 give 900 s, which is 15 minutes, so the text is "15分钟". 2500 and 100 give 40
            // minutes, shown as "30+分钟". 100 and 70 give 0 minutes, so the seconds text "30秒" is
            // used.
            val videoDuration = (h.lessonInfo.video?.duration ?: 0.0).toInt()
            val videoCurrentPosition = (h.lessonInfo.history?.lastPlayTime ?: 0L).toInt()
            val videoDurationMinus = if (videoDuration > videoCurrentPosition) {
                (videoDuration - videoCurrentPosition) / 60
            } else {
                0
            }
            // -1 marks that the minute text is used. Any other value is shown directly as seconds.
            val videoDurationMinusSecond = if (videoDurationMinus <= 0) {
                videoDuration - videoCurrentPosition
            } else {
                -1
            }
            val videoDurationStrOffset = if (videoDurationMinusSecond == -1) {
                if (videoDurationMinus > 30) {
                    "${30}+分钟"
                } else {
                    "${videoDurationMinus}分钟"
                }
            } else {
                "${videoDurationMinusSecond}秒"
            }
            containerView.findViewById<TextView>(R.id.tv_lesson_status).text = ResourceUtils.getFormattedString(R.string.lesson_remaining_time, videoDurationStrOffset)
            // Clears any drawables this TextView had from an earlier bind.
            containerView.findViewById<TextView>(R.id.tv_lesson_status).setCompoundDrawables(null, null, null, null)
            // Only an explicit lastPlayTime of 0 selects the start label. A missing history gives
            // the continue label.
            containerView.findViewById<View>(R.id.layout_course_info).findViewById<TextView>(R.id.tv_study_action).text = if (h.lessonInfo.history?.lastPlayTime == 0L) {
                ResourceUtils.getString(R.string.study_action_start)
            } else {
                ResourceUtils.getString(R.string.study_action_continue)
            }
            containerView.findViewById<ImageView>(R.id.iv_lesson_status).visibility = View.GONE
            containerView.findViewById<LottieAnimationView>(R.id.lottie_lesson_living).visibility = View.GONE
        }

        // The listener is replaced on every bind. Its debouncing base class forwards only valid
        // clicks to onValidClick.
        containerView.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(view: View) {
                if (h.lessonInfo.lessonType == LessonType.LiveLesson.value) {
                    // This branch means the class is over: the lesson is not active and the room
                    // is not teaching.
                    if (!lessonActive && h.lessonInfo.roomStatus != RoomStatus.DuringTeaching.value) {
                        //直播课已下课
                        if (h.lessonInfo.roomStatus == RoomStatus.PlaybackReady.value) {
                            h.lessonInfo.roomSchema?.takeIf {
                                it.isNotBlank()
                            }?.also {
                                //打开回放页
                                val extras = hashMapOf<String, Any>(
                                        "leave_way" to "today_course",
                                        "course_id" to h.lessonInfo.courseId.toString(),
                                        "lesson_id" to (h.lessonInfo.lessonIdStr ?: ""),
                                        "course_type" to "play_back"
                                )
                                // The page callback gets the jump extras before the route is
                                // opened.
                                findDependency(StudyPageCallback::class.java)?.onStudyPageJumped(extras)
                                com.bytedance.router.j.a(containerView.context, it).let {
                                    it.a("enter_from_position", "watch_history")
                                    it.a("enter_from", "study")
                                    it.a()
                                }
                            }
                        } else if (h.lessonInfo.roomStatus == RoomStatus.Close.value) {
                            ToastUtils.showToastResourceDefault(containerView.context, R.string.toast_room_closed)
                        } else {
                            ToastUtils.showToastResourceDefault(containerView.context, R.string.toast_playback_not_ready)
                        }
                    } else {
                        // For these two room states the toast is followed by a return, which skips
                        // reportCourseClick at the end.
                        if (h.lessonInfo.roomStatus == RoomStatus.Inactive.value) {
                            ToastUtils.showToastResourceDefault(containerView.context, R.string.toast_room_inactive)
                            return
                        } else if (h.lessonInfo.roomStatus == RoomStatus.Close.value) {
                            ToastUtils.showToastResourceDefault(containerView.context, R.string.toast_room_closed)
                            return
                        } else {
                            // An active or teaching room opens its schema. A blank schema opens
                            // nothing.
                            h.lessonInfo.roomSchema?.takeIf {
                                it.isNotBlank()
                            }?.also {
                                //打开直播间
                                val extras = hashMapOf<String, Any>(
                                        "leave_way" to "today_course",
                                        "course_id" to h.lessonInfo.courseId.toString(),
                                        "lesson_id" to (h.lessonInfo.lessonIdStr ?: ""),
                                        "course_type" to "live"
                                )
                                findDependency(StudyPageCallback::class.java)?.onStudyPageJumped(extras)
                                com.bytedance.router.j.a(containerView.context, it).let {
                                    it.a("enter_from_position", "watch_history")
                                    it.a("enter_from", "study")
                                    it.a()
                                }
                            }
                        }
                    }
                } else {
                    //打开对应课程的详情页
                    val extras = HashMap<String, Any>()
                    // Non-live lessons always go to the course detail page. Their extras also
                    // carry the source parameters, which the live jumps above do not include.
                    extras["leave_way"] = "my_course_lesson"
                    extras["course_id"] = h.lessonInfo.courseId.toString()
                    extras["lesson_id"] = h.lessonInfo.lessonIdStr ?: ""
                    extras["course_type"] = "video"
                    extras.putAll(sourceParams)
                    findDependency(StudyPageCallback::class.java)?.onStudyPageJumped(extras)
                    MyCourseNavigator.openMyCourseDetail(containerView.context, null, h.lessonInfo,
                            hashMapOf("jump_from_lately_study" to true), sourceParams, true)
                }
                // Runs for every branch except the two early returns above.
                reportCourseClick()
            }
        })
    }

    /**
     * Sends the per-second thumbnail descriptors as one JSON string and handles the reply
     * asynchronously through the callback object.
     */
    private fun requestPreviewImages(data: ArrayList<ImageResourceInfo>, lengthSec: Int) {
        val imagesJson = GsonHolder.gson.toJson(data)
        val call =
            ApiServiceFactory.createService(OpenapiService::class.java).batchGetImageResources(imagesJson)
        call.a(object :
            e<ApiResponse<BatchGetImageResourcesResponse>> {
            override fun onResponse(
                call: b_2<ApiResponse<BatchGetImageResourcesResponse>>?,
                response: v<ApiResponse<BatchGetImageResourcesResponse>>?
            ) {
                // Only a non-empty result replaces previewImages. An empty result or a failure
                // leaves previewImages unset.
                response?.e()?.data?.imageList?.takeIf {
                    it.isNotEmpty()
                }?.let { previewImages = it as? ArrayList<Image> }
            }

            override fun onFailure(
                call: b_2<ApiResponse<BatchGetImageResourcesResponse>>?,
                t: Throwable?
            ) {
            }
        })
    }

    /**
     * Works out the preview window from the play history, then requests one thumbnail per second
     * of it. For example, duration 300 and last position 120 give start 120 and length 10.
     * Position 295 gives start 295 and length 5. A position of 300 or more counts as watched
     * through, giving start 0 and length 10.
     */
    private fun loadPreviewImages(info: LessonInfo) {
        if (info.video == null) {
            return
        }

        // Resetting first means an early return leaves a window at second 0 of length 0. No images
        // from a previous item remain.
        this.startPositionSec = 0L
        this.previewLengthSec = 0
        previewImages = null
        // Without a history or a duration this returns early. startPositionSec and
        // previewLengthSec then stay at 0.
        val lastPlayTime = (info.history?.lastPlayTime) ?: return
        val videoDuration = info.video?.duration ?: return

        // toLong drops any fraction of the duration before the subtraction, so 300.7 minus 120
        // gives 180.
        var motionLengthSec = (videoDuration.toLong() - lastPlayTime).toInt()
        val lastWatchFinished = lastPlayTime.toDouble() >= videoDuration.toDouble()
        if (lastWatchFinished) {
            // A watched-through video shorter than 10 s plays in full. For example, a 6.0 s video
            // gives 6.
            motionLengthSec = if (videoDuration > 10.0) {
                //已经看完了,转到开头播放10s
                10
            } else {
                //已经看完了,但不足10s
                videoDuration.toInt()
            }
        } else {
            if (motionLengthSec >= 10) {
                //未看完,10秒以上
                motionLengthSec = 10
            }
        }

        this.previewLengthSec = motionLengthSec
        this.startPositionSec = if (lastWatchFinished) 0L else lastPlayTime
        // With no resolution found, no thumbnails are requested, but previewLengthSec and
        // startPositionSec are already set.
        val resolution = ResolutionSelector.getClosestResolution(info.video?.videoModel)
                ?: return

        // The loop covers a closed range, so a length of 10 yields 11 entries for seconds start to
        // start+10. An empty ImageResourceInfo fills any gap, so each entry's index stays equal to
        // its second offset.
        val data = ArrayList<ImageResourceInfo>()
        //如果看完了 就从头播放
        this.startPositionSec = if (lastWatchFinished) 0L else lastPlayTime
        //闭区间,这里+1
        for (i in 0..motionLengthSec) {
            val imageResInfo =
                resolution.thumbInfoList?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    VideoThumbHelper.getThumbImageInfo(context2, startPositionSec + i, it as ArrayList<VideoThumbInfo>)
                }
            if (imageResInfo != null) {
                data.add(imageResInfo)
            }else{
                data.add(ImageResourceInfo())
            }
        }
        requestPreviewImages(data, this.previewLengthSec)
    }

    /**
     * goods_id falls back to 0 when the item has no extraId. The source tags are added outside
     * apply, so they are present even with no lesson info.
     */
    private fun sendVideoPlayEvent() {
        LogEvent.EventBuilder.obtain("course_video_play").apply {
            item?.lessonInfo?.let { lessonInfo ->
                addString("course_id", getCourseId())
                addLong("goods_id", item?.extraId ?: 0L)
            }
        }.addString("source_tab", "study")
                .addString("source_scene", "watch_history")
                .flush()
    }

    override fun getCourseId(): String {
        // Empty when no item is bound.
        return item?.lessonInfo?.courseId?.toString() ?: ""
    }

    /**
     * Progress and duration arrive in milliseconds and are compared in whole seconds. Leaving the
     * window, reaching the video end or landing before the start seeks back to the window start.
     * For example, with start 120 and length 10, progress 130000 seeks to 120000.
     */
    override fun onProgress(progress: Int, duration: Int, playConfig: com.ss.android.videoshop.entity.PlayConfig?) {
        if (progress / 1000 >= startPositionSec + previewLengthSec
                || progress / 1000 >= duration / 1000
                || progress / 1000 < startPositionSec) {
            playerController.getMediaView()?.a((startPositionSec * 1000))
            // Each wrap adds the seconds of the pass just finished to the accumulated total and
            // resets the pending count.
            if (WatchDurationTracker.tracking) {
                WatchDurationTracker.accumulatedDuration =
                    WatchDurationTracker.accumulatedDuration +
                        WatchDurationTracker.pendingDuration
                WatchDurationTracker.pendingDuration = 0
            }
        }
        if (WatchDurationTracker.tracking
                && (progress / 1000 in startPositionSec..(startPositionSec + previewLengthSec))) {
            // Inside the window, pending holds the offset from the start. For example, second 127
            // with start 120 gives 7.
            WatchDurationTracker.pendingDuration = progress / 1000 - startPositionSec
        }
        previewImages?.takeIf({ it.isNotEmpty() })?.let { nonEmptyImages ->
            val index = progress / 1000 - startPositionSec
            if (index in 0..previewLengthSec && index in 0..(nonEmptyImages.size - 1)) {
                if (playerController.isLandscapeVideo()) {
                    // The last URL of the chosen image is used. Landscape videos blur it into the
                    // background; portrait videos set it on the vertical cover.
                    BlurImageLoader.loadBlurredBackground(
                            nonEmptyImages[index.toInt()]?.urlList?.lastOrNull()?.url
                                    ?: "", context2, containerView.findViewById(R.id.sdv_horizontal_cover_blur), true
                    )
                } else {
                    containerView.findViewById<SimpleDraweeView?>(R.id.sdv_vertical_cover)
                            ?.setImageURI(nonEmptyImages[index.toInt()]?.urlList?.lastOrNull()?.url ?: "")
                }
            }
        }
    }

    /**
     * On completion, playback seeks back to the window start in milliseconds and then calls the
     * media view's g().
     */
    override fun onPlayCompleted() {
        playerController.getMediaView()?.a((startPositionSec * 1000))
        playerController.getMediaView()?.g()
    }

    /**
     * Called on a TaskExecutor thread. The lock and the null check ensure at most one Timer
     * exists. It fires at once and then every 800 ms. Each tick posts to the main looper, because
     * the animators must run there. The 500 ms animation finishes before the next restart.
     */
    private fun startSloganTimer() {
        synchronized(lock) {
            if (timer == null) {
                timer = Timer()
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        Handler(Looper.getMainLooper()).post {
                            fun restartAnimator() {
                                animatorSet.cancel()
                                animatorSet.start()
                            }
                            restartAnimator()
                        }
                    }
                }, 0, 800)
            }
        }
    }

    /**
     * Nulling the timer under the same lock lets a later startSloganTimer create a fresh one.
     * Stopping the animation is posted to the main looper like the restarts.
     */
    private fun cancelSloganTimer() {
        synchronized(lock) {
            timer?.cancel()
            timer = null
            lock.notify()
            fun cancelAnimator() {
                animatorSet.cancel()
            }
            Handler(Looper.getMainLooper()).post { cancelAnimator() }
        }
    }

    /**
     * Builds the ticker animation once per holder. The next and current texts move up by 22 dp
     * plus 4 dp, and the previous text moves up as well. The next text fades in while the previous
     * text fades out. The start listeners rotate the texts: current moves to previous, next moves
     * to current, and a new slogan goes to next.
     */
    private fun playSloganAnimation() {
        val replacingText = ObjectAnimator.ofFloat(
            containerView.findViewById<View>(R.id.layout_slogan).findViewById<TextView>(R.id.tv_slogan_next),
            "translationY",
            0f,
            ResourceUtils.dpToPxInt(-22) - ResourceUtils.dpToPx(4).toFloat()
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    currentSlogan = containerView.findViewById<View>(R.id.layout_slogan)
                        .findViewById<TextView>(R.id.tv_slogan_current).text.toString()
                    containerView.findViewById<View>(R.id.layout_slogan).findViewById<TextView>(R.id.tv_slogan_current).text =
                        containerView.findViewById<View>(R.id.layout_slogan).findViewById<TextView>(R.id.tv_slogan_next).text
                    containerView.findViewById<View>(R.id.layout_slogan).findViewById<TextView>(R.id.tv_slogan_next).text =
                        slogans[sloganIndex++ % slogans.size]
                }
            })
        }
        val replacingTextAlpha = ObjectAnimator.ofFloat(
            containerView.findViewById<View>(R.id.layout_slogan).findViewById<TextView>(R.id.tv_slogan_next),
            "alpha",
            0f,
            1f
        )
        val currentText1 = ObjectAnimator.ofFloat(
            containerView.findViewById<View>(R.id.layout_slogan).findViewById<TextView>(R.id.tv_slogan_current),
            "translationY",
            0f,
            ResourceUtils.dpToPxInt(-22) - ResourceUtils.dpToPx(4).toFloat()
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // Shows the text saved by the next-text listener, so the line that just left
                    // the current view slides out from the previous view.
                    containerView.findViewById<View>(R.id.layout_slogan).findViewById<TextView>(R.id.tv_slogan_previous).text = currentSlogan
                }
            })
        }
        val currentText2 = ObjectAnimator.ofFloat(
            containerView.findViewById<View>(R.id.layout_slogan).findViewById<TextView>(R.id.tv_slogan_previous),
            "translationY",
            0f,
            ResourceUtils.dpToPxInt(-22) - ResourceUtils.dpToPx(4).toFloat()
        )
        val currentText3 = ObjectAnimator.ofFloat(
            containerView.findViewById<View>(R.id.layout_slogan).findViewById<TextView>(R.id.tv_slogan_previous),
            "alpha",
            1f,
            0f
        )
        animatorSet.apply {
            // The duration and interpolator set on the set apply to all five animators, which play
            // together.
            duration = 500
            interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1.0f)
            playTogether(replacingText, replacingTextAlpha, currentText1, currentText2, currentText3)
        }
    }

    /**
     * Builds a new map on each read. It is added to the show and click events and to the course
     * detail jump extras.
     */
    private val sourceParams: Map<String, Any>
        get() = mapOf("source_tab" to "study",
                "source_scene" to "watch_history",
                "source_position" to "recent_learn"
        )

    companion object {
        // Shared by every holder of this class. bind compares it by equality to decide whether the
        // player must be set up again.
        private var lastItem: LessonItem? = null
    }
}
