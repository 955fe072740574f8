/*
 * Shows the like ranking list and the current user's own like count and rank. The list and the
 * user bar are fed by two LiveData streams from the shared view model. The base class reports the
 * load state through onLoading, onLoadComplete and onLoadError. Each of these switches which of
 * the empty text, loading view, list and user bar is visible. rvRankList is a lateinit set in
 * initRecycleView from onViewCreated, so state callbacks that touch it need that step to have run
 * first.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.like

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.stimulate.common.AwardRankItem
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragment
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.bytedance.ep.m_classroom.widget.StateConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.common.AwardCurrency

/**
 * 点赞排行榜列表
 */
class LikeListFragment(
    override val layoutResId: Int = R.layout.fragment_like_list
) : BaseRankListFragment() {
    override val currency = AwardCurrency.AwardCurrencyLike

    /**
     * One adapter instance lives for the fragment; each new view's RecyclerView is attached to it
     * in initRecycleView.
     */
    private val adapter = LikeRankAdapter()
    private lateinit var rvRankList: RecyclerView

    /**
     * 初始化RecyclerView
     */
    private fun initRecycleView() {
        // The RecyclerView is found in the current view and wired to the adapter with a vertical
        // linear layout.
        rvRankList = requireView().findViewById<RecyclerView>(R.id.rv_like_list).also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context)
        }
        rvRankList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // No adapter means nothing to space, so no offset is set.
                val itemCount = parent.adapter?.itemCount ?: return
                val position = parent.getChildAdapterPosition(view)
                // Every item but the last gets a 4dp bottom gap: with 5 items, positions 0 to 3
                // get the gap and position 4 does not. A view with no adapter position (-1) also
                // gets none.
                if (position == -1 || position == itemCount - 1) {
                    return
                }
                outRect.bottom = UIUtils.dip2Px(this@LikeListFragment.context, 4.0f).toInt()
            }
        })
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.awardsData.observe(viewLifecycleOwner) {
            // toMutableList hands the adapter a new list rather than the LiveData's own instance;
            // a null value stays null.
            adapter.submitList(it?.toMutableList())
        }
        viewModel.selfRank.observe(viewLifecycleOwner) {
            bindCurrentUserView(it)
        }
    }

    /**
     * 无数据EmptyView
     */
    private fun showEmptyView() {
        // Empty state: the hint shows and the loading view hides, with the list taken out of
        // layout.
        requireView().findViewById<TextView>(R.id.tv_like_empty).visibility = View.VISIBLE
        requireView().findViewById<ClassroomLoadingView>(R.id.v_like_loading).hideLoading()
        rvRankList.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_like_current_user).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_like_current_user).visibility = View.VISIBLE
    }

    /**
     * 数据加载结束
     */
    override fun onLoadComplete() {
        // A null or empty ranking counts as no data.
        if (viewModel.awardsData.value.isNullOrEmpty()) {
            showEmptyView()
        } else {
            requireView().findViewById<TextView>(R.id.tv_like_empty).visibility = View.GONE
            requireView().findViewById<ClassroomLoadingView>(R.id.v_like_loading).hideLoading()
            rvRankList.visibility = View.VISIBLE
        }
    }

    /**
     * 数据加载错误
     */
    override fun onLoadError() {
        requireView().findViewById<TextView>(R.id.tv_like_empty).visibility = View.GONE
        // The error view's retry action calls loadData again and returns true.
        requireView().findViewById<StateConstraintLayout>(R.id.v_like_loading).apply {
            this.showError(
                getString(R.string.classroom_student_list_error),
                null,
                { loadData(); true },
                null
            )
        }
        rvRankList.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_like_current_user).visibility = View.GONE
    }

    /**
     * 数据加载中
     */
    override fun onLoading() {
        requireView().findViewById<TextView>(R.id.tv_like_empty).visibility = View.GONE
        requireView().findViewById<ClassroomLoadingView>(R.id.v_like_loading).showLoading()
        rvRankList.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_like_current_user).visibility = View.GONE
    }

    /**
     * 设置当前用户信息
     */
    private fun bindCurrentUserView(currentUser: AwardRankItem?) {
        // A null user leaves whatever the bar showed before unchanged.
        if (currentUser == null) {
            // 当前用户无信息，不更新
            return
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_like_current_user).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_like_user_name)?.text = currentUser.userName
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_like_user_avatar)?.setImageURI(
            currentUser.avatarUrl
        )
        // A count above zero shows the count and the rank. Rank is index + 1, so index 0 shows "1"
        // and index 98 shows "99". Index 99 and above shows "99+". A count of zero or less shows
        // "0" and "-".
        if (currentUser.number > 0) {
            requireView().findViewById<TextView>(R.id.tv_like_count)?.text =
                currentUser.number.toString()
            requireView().findViewById<TextView>(R.id.tv_like_rank)?.text =
                if (currentUser.index < 99) {
                    // 99名之前的才显示排名
                    (currentUser.index + 1).toString()
                } else {
                    // 99名之后不显示排名
                    "99+"
                }
        } else {
            // 尚无点赞
            requireView().findViewById<TextView>(R.id.tv_like_count)?.text = "0"
            requireView().findViewById<TextView>(R.id.tv_like_rank)?.text = "-"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycleView()
    }
}
