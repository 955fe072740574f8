/*
 * Serves the mark controller calls for the course page by handing them to the activity's
 * VideoMarkViewModel, keyed by the lesson, duration and group read from the player's current play
 * config. Mark changes flow back the other way: the view model's live data is observed on the
 * activity and each update goes to the player as a MarkListEvent.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.m_video.entity.groupId
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.entity.videoDuration
import com.bytedance.ep.m_video_lesson.utils.CoursePlayUtils
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkListEvent
import com.bytedance.ep.m_video_lesson.video.mark.Mark
import com.bytedance.ep.m_video_lesson.videomark.VideoLessonMarkWrapper
import com.bytedance.ep.m_video_lesson.videomark.VideoMarkViewModel
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.ss.android.videoshop.context.VideoContext

/** The course page's marks (written from the mark layers' calls): the playing lesson's marks in the page's [VideoMarkViewModel]. */
class VideoMarkController(private val activity: FragmentActivity, private val courseId: () -> Long) : MarkController {
    /**
     * The view model is activity-scoped, so every controller built on the same activity shares one
     * instance; the observer lives for the activity's lifecycle.
     */
    private val viewModel = ViewModelProvider(activity).get(VideoMarkViewModel::class.java).also { model ->
        // the lesson's marks, as they load and change, go to the player (the toolbar's seek bar shows them)
        model.markLiveData.observe(activity) { VideoContext.getVideoContext(activity)?.notifyEvent(MarkListEvent(it)) }
    }

    /**
     * Read anew on each call, so marks follow whichever lesson the player holds at that moment.
     */
    private val playConfig get() = VideoContext.getVideoContext(activity)?.q()

    override fun refreshMarks() {
        // Without a play config the call does nothing; in addCommentMark this also means onAdded
        // is never called.
        val config = playConfig ?: return
        viewModel.loadVideoMarks(config.lessonId, config.videoDuration, config.groupId, CoursePlayUtils.isVideoMarkIgnoreOther())
    }

    override fun findMark(time: Int): Mark? = viewModel.findMarkByTime(time)

    override fun addCommentMark(comment: Comment, onAdded: (Long) -> Unit) {
        val config = playConfig ?: return
        viewModel.addComment(courseId(), config.lessonId, config.videoDuration, config.groupId, comment, onAdded)
    }

    override fun updateMark(commentId: Long, markTime: Int, removed: Boolean) {
        if (removed) {
            viewModel.removeComment(commentId, markTime, null)
        }
    }

    override fun bindMarkWrapper(wrapper: VideoLessonMarkWrapper, onBound: (oldId: Long, newId: Long) -> Unit) {
        viewModel.editMark(wrapper, onBound)
    }
}
