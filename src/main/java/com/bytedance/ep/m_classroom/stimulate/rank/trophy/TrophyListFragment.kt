/*
 * Shows the trophy ranking as a 4-column grid, padded with blank cells for the trophies that can
 * still be given. Whenever viewModel.awardsData changes, the list goes through appendEmptyItem and
 * then to the AwardRankAdapter. The loading, completion and error callbacks each switch between
 * the loading view, the empty view and the grid. onViewCreated assigns the lateinit views, so
 * calling those callbacks earlier throws UninitializedPropertyAccessException. Each method first
 * calls PatchProxy with changeQuickRedirect and skips its own logic when the proxy reports
 * isSupported.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.trophy

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.stimulate.common.AwardRankItem
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragment
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.bytedance.ep.m_classroom.widget.StateConstraintLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import edu.drariza.common.AwardCurrency

class TrophyListFragment(override val layoutResId: Int = R.layout.fragment_trophy_list) : BaseRankListFragment() {

    /**
     * Selects the trophy currency for the shared rank list logic in BaseRankListFragment.
     */
    override val currency: AwardCurrency = AwardCurrency.AwardCurrencyTrophy
    private lateinit var rvRankList: RecyclerView
    private lateinit var llEmptyView: View
    private lateinit var loadingView: ClassroomLoadingView
    private val adapter = AwardRankAdapter()
    /**
     * Both margins are in pixels, converted from dp in onViewCreated. They are read by the item
     * decoration at layout time, so they stay 0 until then.
     */
    private var itemMarginHorizontal = 0
    private var itemMarginTop = 0

    private fun showEmptyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10148).isSupported) {
            return
        }
        llEmptyView.visibility = View.VISIBLE
        loadingView.hideLoading()
        rvRankList.visibility = View.GONE
    }

    override fun onLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10147).isSupported) {
            return
        }
        llEmptyView.visibility = View.GONE
        loadingView.showLoading()
        rvRankList.visibility = View.GONE
    }

    override fun onLoadComplete() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10145).isSupported) {
            return
        }
        // Loading can finish with no awards. In that case the empty view is shown instead of an
        // empty grid.
        if (viewModel.awardsData.value.isNullOrEmpty()) {
            showEmptyView()
            return
        }
        llEmptyView.visibility = View.GONE
        loadingView.hideLoading()
        rvRankList.visibility = View.VISIBLE
    }

    override fun onLoadError() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10151).isSupported) {
            return
        }
        llEmptyView.visibility = View.GONE
        (loadingView as StateConstraintLayout).showError(
            getString(R.string.classroom_student_list_error),
            null,
            Handler.Callback {
                loadData()
                true
            },
            null
        )
        rvRankList.visibility = View.GONE
    }

    // Pads the list with empty items, one for each remaining trophy slot.
    private fun appendEmptyItem(list: List<AwardRankItem>?): List<AwardRankItem> {
        val result = PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 10144)
        return if (result.isSupported) {
            result.result as List<AwardRankItem>
        } else {
            // An empty or null list stays empty, so no placeholder cells appear even when quota
            // remains.
            if (list.isNullOrEmpty()) {
                emptyList()
            } else {
                ArrayList<AwardRankItem>().apply {
                    addAll(list)
                    // For 3 awards and a remaining quota of 5, the result has 8 items, which fill
                    // two grid rows of 4. A null quota adds nothing, and so does a zero or
                    // negative one, because repeat runs no iterations for those.
                    repeat(
                        StimulateManager.remainingQuotaLive.value ?: 0
                    ) {
                        add(AwardRankItem())
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, bundle), this, changeQuickRedirect, false, 10149).isSupported) {
            return
        }
        super.onViewCreated(view, bundle)
        // The margins are converted to pixels before the decoration is attached, because its
        // offsets read these fields.
        itemMarginHorizontal = UIUtils.dip2Px(context, 6f).toInt()
        itemMarginTop = UIUtils.dip2Px(context, 24f).toInt()
        rvRankList = view.findViewById<RecyclerView>(R.id.rv_trophy_list).apply {
            layoutManager = GridLayoutManager(this@TrophyListFragment.context, 4)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (PatchProxy.proxy(arrayOf<Any>(outRect, view, parent, state), this, changeQuickRedirect, false, 10143).isSupported) {
                        return
                    }
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every item with a valid adapter position gets 24dp above it and 6dp on each
                    // side. Views being removed, which report NO_POSITION, keep the default
                    // offsets.
                    if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                        outRect.top = itemMarginTop
                        outRect.left = itemMarginHorizontal
                        outRect.right = itemMarginHorizontal
                    }
                }
            })
            adapter = this@TrophyListFragment.adapter
        }
        llEmptyView = view.findViewById(R.id.tv_empty)
        loadingView = view.findViewById(R.id.v_loading)
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Each
        // update resubmits the padded list, which picks up the current value of
        // remainingQuotaLive.
        viewModel.awardsData.observe(viewLifecycleOwner) {
            adapter.submitList(appendEmptyItem(it))
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
