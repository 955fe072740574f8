/*
 * Shows a bought course's outline as a RecyclerView of header rows above a child lesson-list
 * fragment. showRows rebuilds the header list whole from four slots: teacher, punch card, survey
 * and recommendations. The observers set up in onViewCreated fill these slots, and so do the
 * public update methods. The child list is found by its tag, handed to the host activity as its
 * controller, and registered in the dependency container the header rows are built with. The
 * coroutines and the download listener start in onViewCreated and end with the view.
 */
package com.bytedance.ep.m_video_lesson.lesson

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.viewmodel.ViewModelFactoryProvider
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.domain.CategoryLessonViewModel
import com.bytedance.ep.m_video_lesson.category.listing.OpenAllLessonListPageHost
import com.bytedance.ep.m_video_lesson.category.model.state.HorizontalLocalRefreshState
import com.bytedance.ep.m_video_lesson.category.model.state.UpdateLessonListUiState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.lesson.viewholder.CourseFooterDelegate
import com.bytedance.ep.m_video_lesson.lesson.viewholder.CourseInfoViewHolder
import com.bytedance.ep.m_video_lesson.lesson.viewholder.SurveyCardItem
import com.bytedance.ep.m_video_lesson.recommend.viewmodel.VideoLessonRecommendViewModel
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.m_video_lesson.survey.SurveyCardViewModel
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.uikit.base.BaseFragment
import kotlinx.coroutines.launch

/**
 * The lesson tab of a bought course: above, the course's teacher, its punch card banner, its
 * quality survey card and the courses recommended with it; below, the course's units and lessons,
 * whose list drives the page's player through the host.
 */
class HorizontalOutlineFragment : BaseFragment(R.layout.fragment_horizontal_outline_vlesson) {

    /**
     * TAG_LESSON_LIST is how onViewCreated and lessonList find the child list, so a recreated
     * fragment reuses the restored child instead of adding a second one.
     */
    companion object {
        private const val ARG_TEACHER_ID = "arg_teacher_id"
        private const val ARG_COURSE_ID = "arg_course_id"
        private const val ARG_JUMP_FROM_MY_COURSE = "arg_jump_from_my_course"
        private const val ARG_FROM_CREATE_ORDER = "from_create_order"
        private const val TAG_LESSON_LIST = "video_lesson_list_fragment_tag"

        /**
         * The arguments survive recreation, unlike constructor parameters; onCreate reads back
         * only the two ids.
         */
        @JvmStatic
        fun newInstance(
            teacherId: Long,
            courseId: Long,
            jumpFromMyCourse: Boolean,
            jumpFromCreateOrder: Boolean
        ): HorizontalOutlineFragment = HorizontalOutlineFragment().apply {
            arguments = bundleOf(
                ARG_TEACHER_ID to teacherId,
                ARG_COURSE_ID to courseId,
                ARG_JUMP_FROM_MY_COURSE to jumpFromMyCourse,
                ARG_FROM_CREATE_ORDER to jumpFromCreateOrder
            )
        }
    }

    /**
     * Stays -1 until onCreate reads the arguments, and keeps -1 when there are none or the key is
     * absent.
     */
    private var teacherId = -1L

    var courseId = -1L

    /** The page's lessons, shared with the page and its other lists. */
    val domain: CategoryLessonViewModel by activityViewModels()

    /** Told when the page's all-lessons list opens or closes. */
    val openAllObserver = mutableListOf<OpenAllLessonListPageHost.OpenAllLessonListPageListener>()

    private var downloadListener: HorizontalOutlineFragmentDownloadListener? = null

    /** The course as the page loaded it; set by [VideoCourseStateCollector]. */
    var courseDetail: CourseDetailInfoResponse? = null

    /**
     * Built on first use with a factory around RecommendViewModelProvider(this), and scoped to
     * this fragment rather than the activity.
     */
    val recommendViewModel: VideoLessonRecommendViewModel by lazy {
        ViewModelProvider(this, ViewModelFactoryProvider.createViewModelFactory(RecommendViewModelProvider(this)))
            .get(VideoLessonRecommendViewModel::class.java)
    }

    val imViewModel: IMViewModel by viewModels()

    /**
     * rows is built with this container; onViewCreated registers the child list as
     * PlayerStateProvider before it attaches the adapter, so rows bound afterwards can find it.
     */
    private val dependency = DependencyContainer()

    private val rows = ItemList(dependency)

    /**
     * The header slots: null means the row is absent, and showRows drops it.
     */
    private var teacherRow: DiffableItem? = null

    private var punchCardRow: DiffableItem? = null

    /** The course's quality survey, which the page loads for a bought course. */
    private val survey: SurveyCardViewModel by activityViewModels()

    private var surveyRow: DiffableItem? = null

    /**
     * Replaced whole on each recommendation refresh, and always placed after the three header
     * slots.
     */
    private var recommendRows: List<DiffableItem> = emptyList()

    /**
     * Looked up on every read; commit runs later, so this is null until the add transaction
     * executes, and the list updates below do nothing while it is null.
     */
    private val lessonList: VideoLessonListFragment?
        get() = childFragmentManager.findFragmentByTag(TAG_LESSON_LIST) as? VideoLessonListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            teacherId = getLong(ARG_TEACHER_ID, -1L)
            courseId = getLong(ARG_COURSE_ID, -1L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A child restored after recreation is reused; otherwise a new one is added under the tag.
        // The 2 is passed as it stands.
        val list = childFragmentManager.findFragmentByTag(TAG_LESSON_LIST) as? VideoLessonListFragment
            ?: VideoLessonListFragment.newInstance(teacherId, courseId, 2).also {
                childFragmentManager.beginTransaction()
                    .add(VideoLessonResources.IdRes.lesson_list_container, it, TAG_LESSON_LIST)
                    .commit()
            }
        (activity as? VideoLessonHost)?.setController(list)
        dependency.register(PlayerStateProvider::class.java, list)
        view.findViewById<RecyclerView>(R.id.outline_rows).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rows
        }
        survey.surveyResult.observe(viewLifecycleOwner) {
            // A result without a survey card clears the slot, which removes a survey row already
            // shown.
            surveyRow = if (it.surveyCard != null) SurveyCardItem(it) else null
            showRows()
        }
        recommendViewModel.refreshData.observe(viewLifecycleOwner) {
            recommendRows = it
            showRows()
        }
        // Each coroutine runs in the view's lifecycle scope, so it is cancelled with the view and
        // started again with the next one.
        viewLifecycleOwner.lifecycleScope.launch { CourseStateObserver(this@HorizontalOutlineFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch { UpdateLessonListObserver(this@HorizontalOutlineFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch { ComponentInteroperationObserver(this@HorizontalOutlineFragment).observe() }
        // A new listener is made for each view, and this field keeps it so onDestroyView can
        // remove that same instance.
        downloadListener = HorizontalOutlineFragmentDownloadListener(this, courseId).also {
            LessonDownloadManager.addListener(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        downloadListener?.let { LessonDownloadManager.removeListener(it) }
        downloadListener = null
    }

    fun createViewModel(): ViewModel = VideoLessonRecommendViewModel()

    private fun showRows() {
        // The order is fixed. With no teacher and no punch card, a survey and two recommendations
        // give three rows, with the survey first.
        rows.setNewData(listOfNotNull(teacherRow, punchCardRow, surveyRow) + recommendRows)
    }

    /** Shows the course's main teacher at the top, or takes the row away when it has none. */
    fun upsertTeacherInfo() {
        val courseInfo = courseDetail?.course?.courseInfo
        // courseDetail must be set before this call; while it is null the teacher row is removed.
        teacherRow = if (courseInfo?.mainTeacher != null) CourseInfoViewHolder(courseInfo, false) else null
        showRows()
    }

    /** Adds the punch card banner once, for a course that has a punch card activity. */
    fun insertPunchCard() {
        // Nothing here clears punchCardRow, so the banner is added at most once per fragment
        // instance, and only when activityEntrance has entries.
        if (punchCardRow != null || courseDetail?.activityEntrance.isNullOrEmpty()) return
        punchCardRow = CourseFooterDelegate()
        showRows()
    }

    fun loadRecommendData(refresh: Boolean) {
        recommendViewModel.refresh(refresh)
    }

    /**
     * Reads the page-wide lesson state, not the rows of the child list.
     */
    fun isEmptyLesson(): Boolean = domain.getLessonState().allLessons.isEmpty()

    fun insertLessonList(lessons: List<Cell>) {
        lessonList?.showLessons(lessons)
    }

    fun updateHorizontalList(state: VideoLessonState) {
        lessonList?.showLessons(state.allLessons)
    }

    fun updateHorizontalList(state: HorizontalLocalRefreshState) {
        lessonList?.showLessons(state.allLessons)
    }

    /** Redraws the row of a lesson whose download finished. */
    fun updateHorizontalList(lessonId: Long) {
        lessonList?.refreshLesson(lessonId)
    }

    /** Redraws all rows, or marks the lesson now played. */
    fun allLessonsRefresh(state: UpdateLessonListUiState) {
        // With refreshAll, every row is redrawn from the domain's current state; otherwise only
        // the current lesson moves, with false passed as the second argument.
        if (state.refreshAll) {
            updateHorizontalList(domain.getLessonState())
        } else {
            lessonList?.switchCurrentLesson(state.currentLesson, false)
        }
    }
}
