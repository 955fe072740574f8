/*
 * Shows the all-lessons page as a pull-to-refresh list of cells with a sticky header, handing its
 * base class the views, state and adapter it works with. Each view property reads from one
 * binding. The initial load sends a local lesson-state fetch intent. The adapter is built lazily
 * and given this fragment under three dependency keys, so its cells can call back into it.
 */
package com.bytedance.ep.m_video_lesson.category.fragment.pagelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.GroupedRecyclerAdapter
import com.bytedance.ep.basebusiness.uikit.StickyHeaderLayout
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.binding.RefreshListBinding
import com.bytedance.ep.m_video_lesson.category.fragment.BaseMixedPageListFragment
import com.bytedance.ep.m_video_lesson.category.fragment.location.LocationEntranceHost
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.CellItemProvider
import com.bytedance.ep.m_video_lesson.category.listing.CellItemHolder
import com.bytedance.ep.m_video_lesson.category.listing.PageOwner
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.category.model.intent.FetchLessonStateFromLocalIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.LessonFormType
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.ep.uikit.widget.smartrefresh.EPRefreshFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

open class VideoLessonMixedPageListFragment : BaseMixedPageListFragment() {

    companion object {
        const val FRAGMENT_ID: Long = 101
    }

    override val recyclerView: RecyclerView
        get() = binding.recyclerView

    override val loadingView: LoadingView2
        get() = binding.loadingView

    override val refreshFooter: EPRefreshFooter
        get() = binding.footer

    override val refreshLayout: SmartRefreshLayout
        get() = binding.refreshLayout

    /**
     * This is not cached: each read asks categoryDomain again, so callers always see its current
     * lesson state.
     */
    override val state: VideoLessonState
        get() = categoryDomain.getLessonState()

    override fun executeInitLoadTaskMode(): Int = -1

    /**
     * initState is ignored, so every initial load sends the same intent whatever the starting
     * state.
     */
    override fun createAsyncInitLoadIntent(initState: VideoLessonState): ILessonIntent =
            FetchLessonStateFromLocalIntent(LessonFormType.Origin)

    override fun belongTo(): PageType = PageType.AllLessonsPage

    override val stickyHeaderLayout: StickyHeaderLayout get() = binding.headerLayout

    val binding: RefreshListBinding by FragmentBindingProperty(RefreshListBinding::class.java)

    /**
     * This is built on first access, so screenOrientation is read at that moment and later
     * orientation changes do not rebuild the adapter.
     */
    override val listAdapter: GroupedRecyclerAdapter<Cell, CellItemHolder> by lazy {
        // The same fragment instance is registered under three interface keys, so cells that look
        // up any of those types get this fragment.
        CellItemProvider(screenOrientation, DependencyContainer().apply {
            register(PlayerStateProvider::class.java, this@VideoLessonMixedPageListFragment)
            register(PageOwner::class.java, this@VideoLessonMixedPageListFragment)
            register(LocationEntranceHost::class.java, this@VideoLessonMixedPageListFragment)
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The inflater and container are not used, because the view hierarchy comes only from the
        // binding.
        return binding.root
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Only HalfPortrait gets the half-portrait colour, and every other orientation falls back
        // to the default background.
        binding.loadingView.setBackgroundResource(
                if (screenOrientation == ScreenOrientation.HalfPortrait) {
                    VideoLessonResources.ColorId.halfPortraitBackground
                } else {
                    VideoLessonResources.ColorId.defaultBackground
                }
        )
    }
}
