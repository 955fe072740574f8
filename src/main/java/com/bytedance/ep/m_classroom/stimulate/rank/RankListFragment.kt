/*
 * Shows award ranking entries as a four-column grid inside a side-bar dialog 310 dp wide, and
 * switches between loading, empty, error and list views. Dependencies are injected in onAttach,
 * and the view model is built lazily from the injected factory the first time it is read.
 * onViewCreated sets up the grid, observes the rank list (padded with blank placeholder items) and
 * the numeric load state, then starts a request. The error view's retry sends the same request
 * again.
 */
package com.bytedance.ep.m_classroom.stimulate.rank

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.base.di.DependencyInjector
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.stimulate.StimulateConfigHolder
import com.bytedance.ep.m_classroom.stimulate.common.AwardRankItem
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.edu.classroom.user.repo.api.UserApi

import javax.inject.Inject

class RankListFragment : SlideBarDialogFragment(R.layout.classroom_rank_list_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<RankListViewModel>

    @Inject
    lateinit var userApi: UserApi

    /**
     * Lazy so that viewModelFactory is read only after onAttach has injected it; reading the
     * lateinit field earlier would throw.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this, viewModelFactory).get(RankListViewModel::class.java)
    }

    private lateinit var rvRankList: RecyclerView

    private lateinit var llEmptyView: View

    private lateinit var loadingView: ClassroomLoadingView

    /**
     * Created once per fragment instance and attached to each newly inflated RecyclerView.
     */
    private val listAdapter = RankListAdapter()

    private var horizontalSpacing = 0

    private var topSpacing = 0

    override fun getLayoutWidth(): Float = UIUtils.dip2Px(context, 310f)

    override fun onAttach(context: Context) {
        // Fills viewModelFactory and userApi; this has to happen before resolveViewModel is first
        // read in onViewCreated.
        DependencyInjector.getComponent(RankComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Converts dp to whole pixels once a context is available, e.g. 6 dp at density 2 gives 12
        // px.
        horizontalSpacing = UIUtils.dip2Px(context, 6f).toInt()
        topSpacing = UIUtils.dip2Px(context, 24f).toInt()

        rvRankList = requireView().findViewById<RecyclerView>(R.id.rv_rank_list).apply {
            layoutManager = GridLayoutManager(context, 4)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // -1 means the view has no adapter position, for example while it is being
                    // removed, so it gets no offsets.
                    val itemPosition = parent.getChildAdapterPosition(view).takeIf { it != -1 }
                    itemPosition ?: return
                    // Every cell gets 24 dp above it and 6 dp on each side, so neighbouring
                    // columns end up 12 dp apart.
                    outRect.top = topSpacing
                    outRect.left = horizontalSpacing
                    outRect.right = horizontalSpacing
                }
            })
            adapter = listAdapter
        }

        llEmptyView = requireView().findViewById(R.id.ll_empty)

        loadingView = requireView().findViewById(R.id.v_loading)

        resolveViewModel.rankList().observe(viewLifecycleOwner) {
            // Each emission replaces the adapter's whole list, with placeholder cells appended.
            listAdapter.setData(buildPlaceholderList(it))
        }

        // Load state: 0x10 loading, 0x100 finished, 0x1000 failed
        resolveViewModel.loadState().observe(viewLifecycleOwner) {
            when (it) {
                // 0x1 leaves the current views unchanged.
                0x1 -> return@observe
                0x10 -> {
                    showLoadingState()
                }
                0x100 -> {
                    // Reads the list's current value. A null or empty result shows the empty view,
                    // and anything else reveals the grid.
                    val dataList = resolveViewModel.rankList().value
                    if (dataList.isNullOrEmpty()) {
                        showEmptyState()
                    } else {
                        llEmptyView.visibility = View.GONE
                        loadingView.hideLoading()
                        rvRankList.visibility = View.VISIBLE
                    }
                }
                0x1000 -> {
                    showErrorState()
                }
            }
        }

        // Runs after both observers are registered, so they see the state changes the request
        // produces.
        resolveViewModel.requestRankList()
    }

    private fun showLoadingState() {
        llEmptyView.visibility = View.GONE
        loadingView.showLoading()
        rvRankList.visibility = View.GONE
    }

    private fun showEmptyState() {
        llEmptyView.visibility = View.VISIBLE
        loadingView.hideLoading()
        rvRankList.visibility = View.GONE
    }

    private fun showErrorState() {
        llEmptyView.visibility = View.GONE
        loadingView.showError(
            getString(R.string.classroom_student_list_error),
            null,
            {
                // Retry issues the same request, which lets the load-state observer drive the
                // views again.
                resolveViewModel.requestRankList()
                true
            },
            null
        )
        rvRankList.visibility = View.GONE
    }

    // Pads a non-empty list with empty items to fill the remaining grid slots
    private fun buildPlaceholderList(origin: List<AwardRankItem>?): List<AwardRankItem> {
        // No placeholders are added to a null or empty list, so an empty result stays empty and
        // can show the empty view.
        if (origin.isNullOrEmpty()) return emptyList()
        var ret = ArrayList<AwardRankItem>()
        ret.addAll(origin)
        // Uses 0 when the holder has no value; e.g. 5 entries and a count of 3 give 8 cells. A
        // negative count adds nothing, because repeat does not run.
        var left = StimulateConfigHolder.placeholderCount().value ?: 0
        repeat(left) {
            ret.add(AwardRankItem())
        }
        return ret
    }

    /**
     * Delegates to viewModelLazy, so the view model is created on first access.
     */
    private val resolveViewModel: RankListViewModel by viewModelLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
