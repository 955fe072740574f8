/*
 * Shows works in a two-column staggered grid hosted by WorksWallActivity, filtered by a course id,
 * an IM group id and a list type. newInstance stores these three values in the arguments bundle.
 * Lazy delegates read them back the first time createViewModel needs them, so the arguments must
 * be set before the view model is built. A publish click launches the works publish route, and a
 * RESULT_OK reply triggers an automatic refresh of the list.
 */
package com.bytedance.ep.m_works.fragment

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.m_works.R
import com.bytedance.ep.m_works.WorksWallActivity
import com.bytedance.ep.m_works.listener.PublishClickListener
import com.bytedance.ep.m_works.viewmodel.WorksListViewModel
import com.bytedance.ep.route_model.LogExtra
import com.bytedance.ep.route_model.WorksPublishRouteModel
import com.bytedance.ep.route_model.base.launchForResult
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksListType
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.widget.compat.StaggeredGridLayoutManagerCompat

class WorksListFragment : PageListFragment<WorksListViewModel>(), PageInfoProvider,
    PublishClickListener {

    companion object {
        const val IM_GROUP_ID = "im_group_id"
        const val COURSE_ID = "course_id"
        const val WORKS_LIST_TYPE = "works_list_type"

        /**
         * Builds the fragment with its arguments set up front, which the lazy readers below depend
         * on.
         */
        fun newInstance(imGroupId: Long, courseId: Long, worksListType: Int): WorksListFragment {
            return WorksListFragment().apply {
                val bundle = Bundle()
                bundle.putLong(IM_GROUP_ID, imGroupId)
                bundle.putLong(COURSE_ID, courseId)
                bundle.putInt(WORKS_LIST_TYPE, worksListType)
                arguments = bundle
            }
        }
    }

    override var preloadCount = 6

    override val pageName: String? = ""

    fun getEventPageName() = ""

    /**
     * This is resolved only on first access in onPublishClick, and the cast throws there if the
     * host is not a WorksWallActivity.
     */
    private val worksActivityDelegate = lazy {
        requireActivity() as WorksWallActivity
    }

    override val isPageVisible: Boolean
        get() = isResumed

    private val worksActivity by worksActivityDelegate

    /**
     * The returned container maps the PageInfoProvider key to this fragment.
     */
    override fun onCreateDependency(): DependencyContainer {
        return DependencyContainer().apply {
            register(PageInfoProvider::class.java, this@WorksListFragment)
        }
    }

    override fun fpsSceneName() = "fps_scene_works_list_staggered"

    // Two-column spacing: full margin on the outer edge, half of the gap on the inner edge.
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val layoutParams = view.layoutParams
            val spanDp = dpToPxInt(16)
            val horizontalDp = dpToPxInt(8)

            // With any other layout params, all four offsets stay at zero from the superclass
            // call.
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val spanIndex = layoutParams.spanIndex
                outRect.top = dpToPxInt(16)
                // An even span, the left column of two, gets the full outer margin on its left and
                // half the gap on its right, and odd spans mirror this. If dpToPxInt(8) returned
                // 21, each inner edge would get 10 (10.5 truncated), leaving a 20px gap between
                // the columns.
                if (spanIndex % 2 == 0) {
                    outRect.left = spanDp
                    outRect.right = (horizontalDp / 2.0).toInt()
                } else {
                    outRect.left = (horizontalDp / 2.0).toInt()
                    outRect.right = spanDp
                }
            }
        }
    }

    /**
     * Bundle.getLong yields 0 for a missing key, so the 0L fallback covers only a null arguments
     * bundle.
     */
    private val courseIdDelegate = lazy {
        arguments?.getLong(COURSE_ID) ?: 0L
    }

    private val courseId: Long by courseIdDelegate

    private val imGroupIdDelegate = lazy {
        arguments?.getLong(IM_GROUP_ID) ?: 0L
    }

    private val imGroupId: Long by imGroupIdDelegate

    /**
     * A missing key yields 0 from getInt, so AllWorksList is used only when there are no arguments
     * at all.
     */
    private val worksListTypeDelegate = lazy {
        arguments?.getInt(WORKS_LIST_TYPE) ?: WorksListType.AllWorksList.value
    }

    private val worksListType: Int by worksListTypeDelegate

    override fun createViewModel(): WorksListViewModel {
        return WorksListViewModel(imGroupId, courseId, worksListType)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        // GAP_HANDLING_NONE stops the layout manager from moving items between spans to close gaps
        // after scrolling.
        recyclerView.layoutManager = StaggeredGridLayoutManagerCompat(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        recyclerView.addItemDecoration(ItemSpacingDecoration())
    }

    override fun onPublishClick(view: View) {
        // Clicks that arrive while the fragment is not resumed are dropped, so the activity cast
        // and the route launch happen only for a visible page.
        if (!isResumed) {
            return
        }

        val activity = worksActivity
        val routeModel = WorksPublishRouteModel().apply {
            // The ids are sent as decimal strings, so missing arguments send "0".
            this.courseId = this@WorksListFragment.courseId.toString()
            this.conversationId = this@WorksListFragment.imGroupId.toString()
            this.logExtra = LogExtra().apply {
                this.entrance = "works_wall_float_widget"
            }
        }
        // Only an OK result refreshes the list, and a cancelled or failed publish leaves it as it
        // is.
        routeModel.launchForResult(activity) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                refreshLayout.autoRefresh()
            }
        }
    }

    override fun onLoadEmpty(isGoneTopLayout: Boolean, emptyString: String, drawableResId: Int) {
        // The given text and icon are replaced by the works list placeholder.
        val count = getString(R.string.works_look_forward)
        super.onLoadEmpty(isGoneTopLayout, count, R.drawable.works_empty_icon)
    }
}
