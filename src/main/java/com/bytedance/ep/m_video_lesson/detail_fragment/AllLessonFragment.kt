/*
 * Shows a course's lesson list as a child fragment and listens to course state that is shared
 * across the activity. newInstance packs the teacher id, course id and a flag into the arguments,
 * and onCreate reads them back. onViewCreated then starts the course-state observer and attaches
 * the list. The list fragment is registered with the hosting activity as its controller, both when
 * it is first created and when it is found again by tag.
 */
package com.bytedance.ep.m_video_lesson.detail_fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.bytedance.ep.lifecycle.LifecycleHelper
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.domain.CategoryLessonViewModel
import com.bytedance.ep.m_video_lesson.lesson.VideoLessonListFragment
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.uikit.base.BaseFragment

import kotlinx.coroutines.flow.collect

/**
 * show all lesson info
 */
@Deprecated("")
class AllLessonFragment : BaseFragment(
    VideoLessonResources.LayoutRes.fragment_all_lesson
) {

    /**
     * Scoped to the activity, so this fragment sees the same course state as the activity's other
     * screens.
     */
    private val domain by activityViewModels<CategoryLessonViewModel>()

    /**
     * Stays null unless the attaching context implements VideoLessonHost.
     */
    private var ability: VideoLessonHost? = null

    /**
     * -1 marks an id that was not passed in the arguments; courseId is also the filter for
     * incoming course states.
     */
    private var teacherId: Long = -1L
    private var courseId: Long = -1L
    private var jumpFromMyCourse: Boolean = false

    private fun initObserver() {
        // Collection starts only once the view is resumed and is tied to the view lifecycle, not
        // the fragment's.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            observerCourseInfo()
        }
    }

    private suspend fun observerCourseInfo() {
        LifecycleHelper.repeatOnLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED) {
            // States for other courses are dropped; without arguments, only states whose courseId
            // is -1 get through.
            domain.courseStateFlow.collect { state ->
                if (state.courseId != courseId) return@collect
                initCourseTitle(state.courseDetail?.course?.courseInfo)
            }
        }
    }

    /**
     * Reuses a list that is already attached under the tag, for example one restored by the child
     * manager after recreation, so no second copy is added; the host still receives it as its
     * controller.
     */
    private fun addListFragment() {
        (childFragmentManager.findFragmentByTag("video_lesson_list_fragment_tag") as? VideoLessonListFragment)?.let {
            (activity as? VideoLessonHost)?.setController(it)
            return
        }
        // showScene is fixed at 2 for this screen.
        val courseInfoFragment = VideoLessonListFragment.newInstance(
            teacherId = teacherId,
            courseId = courseId,
            showScene = 2
        )
        // Adds through the child manager, so the list lives inside this fragment and is added
        // only once.
        childFragmentManager.beginTransaction().apply {
            add(
                VideoLessonResources.IdRes.lesson_list_container,
                courseInfoFragment,
                "video_lesson_list_fragment_tag"
            )
        }.commit()

        (activity as? VideoLessonHost)?.setController(courseInfoFragment)
    }

    private fun initCourseTitle(courseInfo: CourseInfo?) {
        courseInfo ?: return
        val lessonNum = courseInfo.lessonNum
        val presetLessonNum = courseInfo.presetLessonNum
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoLessonHost) {
            ability = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to -1 and false, the same values as the field defaults.
            teacherId = it.getLong(ARG_TEACHER_ID, -1)
            courseId = it.getLong(ARG_COURSE_ID, -1)
            jumpFromMyCourse = it.getBoolean(ARG_JUMP_FROM_MY_COURSE, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(VideoLessonResources.LayoutRes.fragment_all_lesson, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        addListFragment()
    }

    /**
     * Returns true on every call, whatever the fragment's state.
     */
    override fun interceptBackPressed(): Boolean {
        return true
    }

    companion object {
        const val TAG = "AllLessonFragment"

        private const val ARG_TEACHER_ID = "arg_teacher_id"

        private const val ARG_COURSE_ID = "arg_course_id"

        private const val ARG_JUMP_FROM_MY_COURSE = "arg_jump_from_my_course"

        /**
         * Builds the fragment with its arguments bundle, which is what onCreate reads the ids and
         * flag from.
         */
        @JvmStatic
        fun newInstance(
            teacherId: Long,
            courseId: Long,
            jumpFromMyCourse: Boolean
        ) = AllLessonFragment().apply {
            arguments = bundleOf(
                ARG_TEACHER_ID to teacherId,
                ARG_COURSE_ID to courseId,
                ARG_JUMP_FROM_MY_COURSE to jumpFromMyCourse
            )
        }
    }
}
