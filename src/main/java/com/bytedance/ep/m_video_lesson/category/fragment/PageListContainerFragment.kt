package com.bytedance.ep.m_video_lesson.category.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.lifecycle.repeatOnLifecycle
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.domain.CategoryLessonViewModel
import com.bytedance.ep.m_video_lesson.category.fragment.location.BaseLocationFragmentContainer
import com.bytedance.ep.m_video_lesson.category.listing.NavigationPanel
import com.bytedance.ep.m_video_lesson.category.listing.NavigationPanelListener
import com.bytedance.ep.m_video_lesson.category.listing.createNavigationView
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.utils.helper.isPurchasedActive
import kotlinx.coroutines.launch

/**
 * Hosts the course's category pages as child fragments on its own back stack: the all-lessons
 * list first, one unit's lessons pushed over it when the category view model navigates to a unit,
 * and back to the all-lessons list when it navigates there or the locate entrance is tapped.
 * Written from its callers (FullScreenLessonCategoryLayer, VideoLessonMultiTabFragment).
 * It is the lessons' navigation panel too: its header (createNavigationView) opens the course's
 * categories list over the lessons and closes it again.
 */
class PageListContainerFragment : BaseLocationFragmentContainer(), NavigationPanel {

    companion object {
        private const val KEY_ORIENTATION = "container_orientation"
        private const val KEY_AUTO_JUMP = "auto_jump"
        private const val KEY_SHOW_LESSON_TYPE = "show_lesson_type"
        private const val TAG_ALL_LESSONS = "all_lessons_page"
        private const val TAG_CATEGORY = "anchor_category_page"
        private const val TAG_NAVIGATE = "only_categories_page"

        fun newInstance(
            orientation: ScreenOrientation,
            autoJump: Boolean = true,
            showLessonType: Boolean = false
        ): PageListContainerFragment {
            return PageListContainerFragment().apply {
                arguments = bundleOf(
                    KEY_ORIENTATION to orientation.orientation,
                    KEY_AUTO_JUMP to autoJump,
                    KEY_SHOW_LESSON_TYPE to showLessonType
                )
            }
        }
    }

    private val categoryDomain: CategoryLessonViewModel by activityViewModels()

    private var onBackEventReceived: (() -> Unit)? = null

    private val navigationPanelListeners = mutableListOf<NavigationPanelListener>()

    private var navigatePanelOpened = false

    /** Whether the caller lets the container jump to the playing lesson (false for a bought lesson's preview). */
    val autoJump: Boolean
        get() = arguments?.getBoolean(KEY_AUTO_JUMP, true) ?: true

    /** Whether the caller asked for the lessons' type to be shown (the lesson page's half-screen tab). */
    val showLessonType: Boolean
        get() = arguments?.getBoolean(KEY_SHOW_LESSON_TYPE, false) ?: false

    override val locationEntranceView: View
        get() = requireView().findViewById(R.id.page_list_locate_entrance)

    override fun orientation(): ScreenOrientation {
        return ScreenOrientation.fromOrientation(
            arguments?.getInt(KEY_ORIENTATION, ScreenOrientation.HalfPortrait.orientation)
                ?: ScreenOrientation.HalfPortrait.orientation
        ) ?: ScreenOrientation.HalfPortrait
    }

    fun setOnBackEventReceived(block: () -> Unit) {
        onBackEventReceived = block
    }

    override fun interceptBackPressed(): Boolean {
        val block = onBackEventReceived ?: return false
        block()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_page_list_container_vlesson, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.fragments.isEmpty()) {
            addChildFragment(BasePageListFragment.create(PageType.AllLessonsPage, orientation(), null), TAG_ALL_LESSONS)
        }
        val header = createNavigationView(requireContext())
        view.findViewById<FrameLayout>(R.id.page_list_header_container).addView(header.asView())
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                categoryDomain.courseStateFlow.collect { state ->
                    val detail = state.courseDetail ?: return@collect
                    header.bindCourse(
                        hasUnit = categoryDomain.videoLessonState.allCategoryContainer.isNotEmpty(),
                        beforeBuy = !isPurchasedActive(detail),
                        info = detail.course?.courseInfo
                    )
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                categoryDomain.navigateCategoryFlow.collect {
                    if (it.toAllLessonPage) {
                        toAllLessonPage()
                    } else {
                        // a unit picked on the navigation panel takes the panel's place
                        closeNavigatePanel(orientation())
                        addChildFragment(BasePageListFragment.create(PageType.AnchorCategoryPage, orientation()) {
                            lessonUnit = it.category
                        }, TAG_CATEGORY)
                    }
                }
            }
        }
    }

    /** Pops every page pushed over the all-lessons list. */
    fun toAllLessonPage() {
        returnToAssignFragmentByTag(TAG_ALL_LESSONS)
        if (navigatePanelOpened) {
            navigatePanelOpened = false
            notifyListeners(false, orientation())
        }
    }

    override fun onDestroyView() {
        navigationPanelListeners.clear()
        super.onDestroyView()
    }

    override fun addNavigationPanelListener(listener: NavigationPanelListener) {
        if (listener !in navigationPanelListeners) navigationPanelListeners.add(listener)
    }

    override fun removeNavigationPanelListener(listener: NavigationPanelListener) {
        navigationPanelListeners.remove(listener)
    }

    override fun notifyListeners(shown: Boolean, orientation: ScreenOrientation) {
        navigationPanelListeners.toList().forEach {
            if (shown) it.onPanelOpened(orientation) else it.onPanelClosed(orientation)
        }
    }

    /** Shows the course's categories list (the navigation panel) over the current page. */
    override fun openNavigatePanel(screenOrientation: ScreenOrientation) {
        if (navigatePanelOpened) return
        navigatePanelOpened = true
        addChildFragment(BasePageListFragment.create(PageType.OnlyCategoriesPage, orientation(), null), TAG_NAVIGATE)
        notifyListeners(true, screenOrientation)
    }

    /** Pops the categories list back to the page under it. */
    override fun closeNavigatePanel(screenOrientation: ScreenOrientation) {
        if (!navigatePanelOpened) return
        navigatePanelOpened = false
        childFragmentManager.executePendingTransactions()
        childFragmentManager.popBackStackImmediate()
        notifyListeners(false, screenOrientation)
    }

    override fun navigatePanelShown(orientation: ScreenOrientation): Boolean = navigatePanelOpened

    /** The header's close button: handled as a back press of the container. */
    override fun close() {
        onBackEventReceived?.invoke()
    }

    override suspend fun tryLocate() {
        toAllLessonPage()
    }

    override fun getChildFragmentContainerId(): Int = R.id.page_list_child_container

    override fun getChildFragmentEnterAnimation(): Int = 0

    override fun getChildFragmentExitAnimation(): Int = 0
}
