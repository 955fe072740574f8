package com.bytedance.ep.m_video_lesson.lesson

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.uikit.base.BaseFragment

/**
 * The lesson tab of a bought course: the course's units and lessons, whose list drives the page's
 * player through the host.
 */
class HorizontalOutlineFragment : BaseFragment(VideoLessonResources.LayoutRes.fragment_all_lesson) {

    companion object {
        private const val ARG_TEACHER_ID = "arg_teacher_id"
        private const val ARG_COURSE_ID = "arg_course_id"
        private const val ARG_JUMP_FROM_MY_COURSE = "arg_jump_from_my_course"
        private const val ARG_FROM_CREATE_ORDER = "from_create_order"
        private const val TAG_LESSON_LIST = "video_lesson_list_fragment_tag"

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

    private var teacherId = -1L

    var courseId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            teacherId = getLong(ARG_TEACHER_ID, -1L)
            courseId = getLong(ARG_COURSE_ID, -1L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = childFragmentManager.findFragmentByTag(TAG_LESSON_LIST) as? VideoLessonListFragment
            ?: VideoLessonListFragment.newInstance(teacherId, courseId, 2).also {
                childFragmentManager.beginTransaction()
                    .add(VideoLessonResources.IdRes.lesson_list_container, it, TAG_LESSON_LIST)
                    .commit()
            }
        (activity as? VideoLessonHost)?.setController(list)
    }
}
