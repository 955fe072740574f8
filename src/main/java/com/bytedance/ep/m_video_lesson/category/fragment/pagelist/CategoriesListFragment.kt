/*
 * Lists the categories of a course that have child units, loaded from local data, and lets the
 * user open one to navigate into it. The fragment registers itself in the adapter's dependency
 * container as both the click listener and the orientation provider, so each row calls back into
 * it. Loading starts in view setup, where the init intent fetches categories for the current
 * course id and version. onLoadSuccess then either fills the adapter or falls back to the empty
 * view.
 */
package com.bytedance.ep.m_video_lesson.category.fragment.pagelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ep.basebusiness.mvi.ErrorState
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.fragment.BasePageListFragment
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.toNavigateItem
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitClickListener
import com.bytedance.ep.m_video_lesson.category.listing.PageOwner
import com.bytedance.ep.m_video_lesson.category.listing.ScreenOrientationProvider
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchCourseCategoriesFromLocalIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.NavigateCategoryIntent
import com.bytedance.ep.m_video_lesson.category.model.state.VideoCategoryState
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.databinding.VideoLessonFragmentCategoriesListBinding
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import kotlinx.coroutines.launch

internal class CategoriesListFragment :
    BasePageListFragment<ItemList, VideoCategoryState>(), ScreenOrientationProvider, PageOwner,
    LessonUnitClickListener {
    /**
     * Registration happens while the adapter is constructed, so rows created later can resolve
     * both interfaces from this fragment.
     */
    override val listAdapter: ItemList = ItemList(DependencyContainer().apply {
        register(LessonUnitClickListener::class.java, this@CategoriesListFragment)
        register(ScreenOrientationProvider::class.java, this@CategoriesListFragment)
    })
    private val binding: VideoLessonFragmentCategoriesListBinding by FragmentBindingProperty(
        VideoLessonFragmentCategoriesListBinding::class.java
    )
    override fun executeInitLoadTaskMode(): Int = -1
    override val recyclerView: RecyclerView
        get() = binding.rcCategoriesList

    /**
     * Built anew on every read from the current course flow and the category container in the
     * domain's lesson state, so it reflects the latest values rather than a snapshot.
     */
    override val state: VideoCategoryState
        get() = categoryDomain.videoLessonState.let {
            VideoCategoryState(
                categoryDomain.courseStateFlow.value.courseId,
                it.allCategoryContainer,
                categoryDomain.courseStateFlow.value.courseVersion
            )
        }

    override fun belongTo(): PageType {
        return PageType.OnlyCategoriesPage
    }

    override fun initView(view: View?) {
        super.initView(view)
        binding.loadingView
            .apply {
                // Transparent only in HalfPortrait; every other orientation paints the standard
                // view background behind the loading indicator.
                setBackgroundResource(
                    if (screenOrientation == ScreenOrientation.HalfPortrait) VideoLessonResources.ColorId.TRANSPARENT
                    else VideoLessonResources.ColorId.VIEW_BACKGROUND
                )
                showLoading()
            }
    }

    override fun screenOrientation(): ScreenOrientation {
        return screenOrientation
    }

    /**
     * Checks the raw list, so categories without children still count as content here;
     * onLoadSuccess applies its own filter.
     */
    override fun isEmptyState(state: VideoCategoryState) = state.categories.isEmpty()

    override fun createAsyncInitLoadIntent(initState: VideoCategoryState): ILessonIntent {
        return FetchCourseCategoriesFromLocalIntent(
            categoryDomain.courseStateFlow.value.courseId,
            categoryDomain.courseStateFlow.value.courseVersion
        )
    }

    override fun onClick(lessonUnit: LessonUnit, orientation: ScreenOrientation) {
        // Leaf units (childrenCount of 0 or less) are ignored; only units with children dispatch a
        // navigation intent.
        if (lessonUnit.childrenCount > 0) {
            // Launched in the view lifecycle scope, so the dispatch is cancelled once the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                categoryDomain.handleIntent(
                    NavigateCategoryIntent(
                        categoryDomain.courseStateFlow.value.courseId,
                        lessonUnit,
                        false,
                        false,
                        orientation = screenOrientation
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override suspend fun onLoadEmpty(state: VideoCategoryState) {
        binding.loadingView.showEmptyAction("空空如也~",
            ContextCompat.getDrawable(
                requireContext(),
                VideoLessonResources.DrawableRes.EMPTY
            )) {}
    }

    /**
     * Failures reuse the empty-state text but with the network-error drawable, so users see the
     * same message for both outcomes.
     */
    override suspend fun onLoadFailed(state: ErrorState) {
        binding.loadingView.showEmptyAction("空空如也~",
            ContextCompat.getDrawable(
                requireContext(),
                VideoLessonResources.DrawableRes.NETWORK_ERROR
            )) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override suspend fun onLoadSuccess(state: VideoCategoryState, fromAsyncInit: Boolean) {
        // Only categories that have children are listed
        state.categories
            .filter { it.childrenCount > 0 }
            .mapNotNull { it.toNavigateItem(screenOrientation) }
            .let {
                // A list that is empty after filtering also counts as empty. With categories whose
                // childrenCount are 0, 2 and 5, two rows are shown; if all were 0, the empty view
                // appears even though state.categories was not empty.
                if (it.isEmpty()) onLoadEmpty(state)
                else {
                    binding.loadingView.hideLoading()
                    // Replaces the whole adapter contents, so each successful load rebuilds the
                    // list rather than appending.
                    listAdapter.setAll(it)
                }
            }
    }
}
