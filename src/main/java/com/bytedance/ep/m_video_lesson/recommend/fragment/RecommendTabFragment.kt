/*
 * Shows a paged list of recommendations for the course open in the host activity. The fragment
 * takes the current course and lesson from the host, which it captures in onAttach. It registers
 * itself as page-info and player-state provider so list items can query it. Loading does not start
 * by itself. It waits for the activity-shared course state to report this page's course id, then
 * sets request parameters and refreshes once.
 */
package com.bytedance.ep.m_video_lesson.recommend.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.lifecycle.LifecycleHelper
import com.bytedance.ep.m_video_lesson.category.domain.CategoryLessonViewModel
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCourseState
import com.bytedance.ep.m_video_lesson.recommend.viewmodel.VideoLessonRecommendViewModel
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.ss.android.videoshop.context.VideoContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class RecommendTabFragment : PageListFragment<VideoLessonRecommendViewModel>(),
    PageInfoProvider,
    PlayerStateProvider {

    /**
     * Set only when the attaching context implements VideoLessonHost; while null, the getters
     * below fall back to null, 0 or false.
     */
    private var ability: VideoLessonHost? = null

    /**
     * Disabled so the first load comes from the course-state collector in observerTeacherId
     * instead.
     */
    override var autoRefresh = false

    /**
     * Scoped to the activity, so every fragment of that activity sees the same course state.
     */
    private val domain by activityViewModels<CategoryLessonViewModel>()
    /**
     * Lives on the fragment instance, so a recreated view does not trigger a second load.
     */
    private var hasInitialed = false
    override fun createViewModel() = VideoLessonRecommendViewModel()

    override val pageName: String? = ""

    fun getEventPageName(): String = "course_play_recommend"

    override fun getCourseDetail(): CourseDetailInfoResponse? {
        return ability?.courseDetail2
    }

    override fun getCourseId(): Long {
        // Falls back to 0 when there is no host or no course detail, so only a state whose course
        // id is also 0 would match it.
        return getCourseDetail()?.course?.courseInfo?.courseId ?: 0
    }

    /**
     * True only while the fragment is both shown and resumed.
     */
    override val isPageVisible: Boolean
        get() = isVisible && isResumed

    override fun isPlaying(): Boolean {
        // Reads playback from the host activity's video context and reports false when none is
        // found.
        return VideoContext.getVideoContext(ability?.hostActivity)?.isPlaying() ?: false
    }

    override fun isPlayerIdle(): Boolean {
        return ability?.isCourseLoaded ?: false
    }

    /**
     * List items that ask for either interface get this fragment back.
     */
    override fun onCreateDependency(): DependencyContainer {
        return DependencyContainer().apply {
            register(PageInfoProvider::class.java, this@RecommendTabFragment)
            register(PlayerStateProvider::class.java, this@RecommendTabFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the list's items visible again on every resume.
        RecyclerViewVisibilityHelper.setItemVisibility(recyclerView, true)
    }

    override fun selectedLessonId(): Long {
        // Returns 0 when no host is attached.
        return ability?.currentLessonId ?: 0L
    }

    fun selectedLessonInfo(): LessonInfo? {
        return ability?.currentLesson
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is VideoLessonHost) {
            ability = context
        }
    }

    override fun onLoadSuccess(isRefresh: Boolean, isNonEmpty: Boolean) {
        super.onLoadSuccess(isRefresh, isNonEmpty)
        adapter.setFooterText("\u5df2\u7ecf\u5230\u5e95~\u8bd5\u8bd5\u7528\"\u641c\u7d22\"\u627e\u8bfe\u5427")
        // The footer, including the no-more text, is shown only when the loaded list is non-empty
        // (setLoadAll adds it only then), once all pages are loaded.
        adapter.setLoadAll(isNonEmpty)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observerTeacherId()
    }

    private fun observerTeacherId() {
        viewLifecycleOwner.lifecycleScope.launch {
            LifecycleHelper.repeatOnLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED) {
                // Loads the recommendations once, when the shared course state matches this page's course
                domain.courseStateFlow.collect(object : FlowCollector<VideoCourseState> {
                    override suspend fun emit(value: VideoCourseState) {
                        val state = value
                        // For example, with getCourseId() 42, a state for course 7 is ignored, and
                        // the first state for 42 loads the list.
                        if(getCourseId() == state.courseId && !hasInitialed) {
                            hasInitialed = true
                            (viewModel as VideoLessonRecommendViewModel).updateRecommendParams(1, state.courseDetail)
                            viewModel.refresh(true)
                        }
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; the course comes from the host after attach.
         */
        fun newInstance() = RecommendTabFragment()
    }

}
