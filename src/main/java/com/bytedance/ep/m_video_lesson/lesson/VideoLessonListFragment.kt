/*
 * Shows a course's lesson list inside a host activity, handing all list work to a
 * LessonListController and answering its callbacks from the host. The host is cast to
 * VideoLessonHost in onAttach, and the arguments are read in onCreate. The controller is built
 * lazily on first use in onViewCreated, so both steps must run before then. The lesson and
 * category view models are scoped to the activity, so list state is shared with the host and any
 * sibling fragment. When showScene is 1, it also keeps the course title in step with the shared
 * course state flow.
 */
package com.bytedance.ep.m_video_lesson.lesson

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.lifecycle.LifecycleHelper
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.domain.CategoryLessonViewModel
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.LessonController
import com.bytedance.ep.m_video_lesson.root.LessonUnitCallback
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.ss.android.videoshop.context.VideoContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@Deprecated("unit not found after course switch")
class VideoLessonListFragment : Fragment(R.layout.fragment_video_lesson_lesson_list),
    LessonUnitCallback, PlayerStateProvider, LessonController {

    companion object {

        /**
         * Stores the ids under the same keys that onCreate reads back; the arguments bundle is
         * kept when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(
            teacherId: Long,
            courseId: Long,
            showScene: Int,
        ): VideoLessonListFragment {
            val fragment = VideoLessonListFragment()
            fragment.arguments = bundleOf(
                FRAGMENT_ARGUMENT_TEACHER_ID to teacherId,
                FRAGMENT_ARGUMENT_COURSE_ID to courseId,
                ARG_SHOW_SCENE to showScene,
            )
            return fragment
        }

        const val FRAGMENT_ARGUMENT_TEACHER_ID: String = "fragment_argument_teacher_id"

        const val FRAGMENT_ARGUMENT_COURSE_ID: String = "fragment_argument_course_id"

        const val ARG_SHOW_SCENE = "arg_show_scene"

        const val FRAGMENT_ID: Long = 101

        const val GOODS_BUY_BEFORE: Int = 1

        const val GOODS_BUY_AFTER: Int = 2

    }

    /**
     * Stays null if the host activity does not implement VideoLessonHost. Every host-backed method
     * then falls back to null, -1, true or false instead of failing.
     */
    private var ability: VideoLessonHost? = null

    /**
     * Activity-scoped, so this is the same instance the host and other fragments of that activity
     * see.
     */
    private val domain by activityViewModels<CategoryLessonViewModel>()

    private val viewModel: LessonViewModel by activityViewModels()

    /**
     * Built on first access, in onViewCreated, after onAttach and onCreate. That makes
     * requireContext valid and means showScene already holds the argument value when it is
     * captured. This fragment is passed twice as callbacks.
     */
    private val block by lazy {
        LessonListController(
            requireContext(),
            this,
            this,
            viewModel,
            showScene,
            domain
        )
    }

    /**
     * -1 marks an id that was not passed in the arguments.
     */
    private var teacherId = -1L

    private var courseId = -1L

    /**
     * Defaults to 1, the scene that treats the course as live-lesson related and shows the course
     * title.
     */
    private var showScene = 1

    override fun getCourseId(): Long = courseId

    override fun getCourseDetail(): CourseDetailInfoResponse? = ability?.courseDetail2

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoLessonHost) {
            ability = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            teacherId = it.getLong(FRAGMENT_ARGUMENT_TEACHER_ID, -1L)
            courseId = it.getLong(FRAGMENT_ARGUMENT_COURSE_ID, -1L)
            showScene = it.getInt(ARG_SHOW_SCENE, 1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        block.initView(view)

        // For example, showScene 2 passes false here and skips the title collector below.
        val isLiveLessonRelatedCourse = showScene == 1

        block.observeLessonList(isLiveLessonRelatedCourse)

        if (showScene == 1) {
            viewLifecycleOwner.lifecycleScope.launch {
                // The work is launched in the view's scope but repeats on the fragment lifecycle
                // at CREATED. Collection therefore stops when the view is destroyed.
                LifecycleHelper.repeatOnLifecycle(lifecycle, Lifecycle.State.CREATED) {
                    domain.courseStateFlow.collect {
                        // Only states of this fragment's course apply
                        if (courseId != it.courseId) {
                            return@collect
                        }
                        //更新课程标题
                        val course = it.courseDetail?.course?.courseInfo ?: return@collect
                        // The title stays hidden until a state for this course arrives with course
                        // info.
                        requireView().findViewById<View>(R.id.course_title_tv).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.course_title_tv).text =
                            course.title
                    }
                }
            }
        }
    }

    /**
     * Inflates the same layout that was given to the constructor, replacing the default inflation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_lesson_lesson_list, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        block.onDestroy()
    }

    fun selectedLessonInfo(): LessonInfo? = ability?.currentLesson

    override fun showDownloadPanel() {
        ability?.pausePlayback()
    }

    /**
     * This list's rows log no lesson impressions.
     */
    override fun isTrackingEnabled(): Boolean = false

    /**
     * Returns true when there is no host or the host reports anything but false, such as
     * isCourseLoaded = null; only false gives false.
     */
    override fun isPlayerIdle(): Boolean = ability?.isCourseLoaded != false

    /**
     * Returns false when no VideoContext is found for the host activity.
     */
    override fun isPlaying(): Boolean = VideoContext.getVideoContext(ability?.hostActivity)?.isPlaying() ?: false

    override fun punchCardProgress(): Float {
        return block.getCardProgress()
    }

    override fun selectedLessonId(): Long {
        // Returns -1 when there is no host or no current lesson, matching the id sentinel used
        // above.
        return ability?.currentLessonId ?: -1
    }

    override fun clickCourseCard(info: LessonInfo?) {
        ability?.showLesson(info, null)
    }

    override fun needScrollToCurrentLesson(info: LessonInfo?) {
        block.scrollToLessonInfo(info)
    }

    fun showLessons(lessons: List<Cell>) {
        block.showLessons(lessons)
    }

    fun refreshLesson(lessonId: Long) {
        block.refreshLesson(lessonId)
    }

    fun notifyCourseDetail(response: CourseDetailInfoResponse?) {
        block.updateFooterText(response)
    }

    override fun hasLessonForUnit(unitId: Long): Pair<Boolean, Boolean> {
        return block.getLessonStatus(unitId)
    }

    override fun loadForwardWithExpandLastUnit() {
        block.loadMore()
    }

    /**
     * The click is logged only when a logger exists for this context.
     */
    override fun clickLessonUnit(cellInfo: Cell, select: Boolean) {
        block.updateCell(cellInfo, select)

        //埋点
        LessonLogger.getLessonLogger(requireContext())?.logUnitCourseListClick(select)
    }

    override fun switchCurrentLesson(data: LessonInfo?, isCardUse: Boolean) {
        block.setCurrentLesson(data)
    }

}
