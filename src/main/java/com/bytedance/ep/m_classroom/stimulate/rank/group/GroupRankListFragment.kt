/*
 * Shows a ranking of groups by likes plus one row for the signed-in user's own standing, built on
 * BaseRankListFragment. onViewCreated wires the adapter and item spacing, then observes
 * viewModel.groupRank, and each non-null value is submitted to GroupRankAdapter while its
 * contribution is bound to the self row. Among the state callbacks overridden from the base class,
 * onLoading hides header, list and self row behind the loading view. onLoadComplete either shows
 * the empty message or reveals the list, and onLoadError shows a retry message. The self row
 * copies the list's visibility, so it only appears when bindSelfView runs after the list has been
 * made visible.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.group

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.stimulate.rank.base.BaseRankListFragment
import com.bytedance.ep.m_classroom.stimulate.response.Contribution
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.bytedance.ep.m_classroom.widget.StateConstraintLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.common.AwardCurrency

class GroupRankListFragment : BaseRankListFragment() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var itemDecorationChangeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * One adapter per fragment instance, held across view recreation and attached to the list
     * again in initRecycleView.
     */
    private val adapter = GroupRankAdapter()

    override val layoutResId: Int = ClassroomResources.Layout2.fragment_group_rank_list

    /**
     * Fixed to the like currency, matching the likeCnt shown in each row.
     */
    override val currency: AwardCurrency = AwardCurrency.AwardCurrencyLike

    private fun initLiveData() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10091).isSupported) {
            return
        }

        // Observing with viewLifecycleOwner ties the subscription to the view, so updates stop
        // once the view is destroyed and requireView() in bindSelfView has a view to act on.
        viewModel.groupRank.observe(viewLifecycleOwner) {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 10098).isSupported) {
                return@observe
            }
            // A null value is ignored, leaving the previous list and self row in place.
            if (it == null) {
                return@observe
            }
            // submitList diffs against the current list asynchronously, so rows change only for
            // groups whose fields differ.
            adapter.submitList(it.groupAwardList)
            bindSelfView(it.contribution)
        }
    }

    private fun initRecycleView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10097).isSupported) {
            return
        }

        requireView().findViewById<RecyclerView>(ClassroomResources.Id.rv_group_rank).adapter = adapter
        requireView().findViewById<RecyclerView>(ClassroomResources.Id.rv_group_rank).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, itemDecorationChangeQuickRedirect, false, 10089).isSupported) {
                    return
                }
                super.getItemOffsets(outRect, view, parent, state)
                // Uses the adapter's total count rather than the visible children, so the last
                // item is recognized even when it is off-screen. With no adapter, the offsets stay
                // as super left them.
                val childCount = parent.adapter?.itemCount ?: return
                // Spacing below every item except the last one
                parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION && it != childCount - 1 }?.let {
                    // For 3 items, positions 0 and 1 get this bottom offset and position 2 none.
                    // dip2Px turns 8dp into pixels for the screen density, e.g. 16px at density
                    // 2.0.
                    outRect.bottom = UIUtils.dip2Px(context, 8f).toInt()
                }
            }
        })
    }

    private fun showEmptyView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10095).isSupported) {
            return
        }

        // Hides the list and reuses the loading view's error state to show the empty-group
        // message, with no retry action.
        requireView().findViewById<RecyclerView>(ClassroomResources.Id.rv_group_rank).visibility = View.GONE
        requireView().findViewById<StateConstraintLayout>(ClassroomResources.Id.loadingView).showError(getString(ClassroomResources.StringRes.classroom_group_empty), null, null, null)
    }

    override fun onLoadError() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10099).isSupported) {
            return
        }

        // The retry lambda calls loadData again and returns true, and the list is hidden so only
        // the error state is visible.
        requireView().findViewById<StateConstraintLayout>(ClassroomResources.Id.loadingView).showError(getString(ClassroomResources.StringRes.classroom_student_list_error), null, {
            loadData()
            true
        }, null)
        requireView().findViewById<RecyclerView>(ClassroomResources.Id.rv_group_rank).visibility = View.GONE
    }

    override fun onLoading() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10093).isSupported) {
            return
        }

        // All three content views are hidden so only the loading indicator shows, and
        // onLoadComplete later reveals them.
        requireView().findViewById<TextView>(ClassroomResources.Id.tv_rank_header).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ClassroomResources.Id.rv_group_rank).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(ClassroomResources.Id.cl_self_rank).visibility = View.GONE
        requireView().findViewById<ClassroomLoadingView>(ClassroomResources.Id.loadingView).showLoading()
    }

    override fun onLoadComplete() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 10092).isSupported) {
            return
        }

        // Reads the latest value directly instead of waiting for the observer. A null value or an
        // empty list both route to showEmptyView and return, leaving header and list hidden.
        viewModel.groupRank.value?.groupAwardList.let {
            if (it.isNullOrEmpty()) {
                showEmptyView()
                return
            }
        }

        requireView().findViewById<TextView>(ClassroomResources.Id.tv_rank_header).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(ClassroomResources.Id.rv_group_rank).visibility = View.VISIBLE
        // The self row is bound from the current contribution, so it stays hidden when there is
        // none and its visibility does not depend on which callback runs last.
        bindSelfView(viewModel.groupRank.value?.contribution)
        // The loading view is hidden only after the content is visible, so there is no frame with
        // neither shown.
        requireView().findViewById<ClassroomLoadingView>(ClassroomResources.Id.loadingView).hideLoading()
    }

    private fun bindSelfView(selfInfo: Contribution?) {
        if (PatchProxy.proxy(arrayOf(selfInfo), this, changeQuickRedirect, false, 10090).isSupported) {
            return
        }

        // A null contribution hides the row and skips the account lookup entirely.
        if (selfInfo == null) {
            requireView().findViewById<ConstraintLayout>(ClassroomResources.Id.cl_self_rank).visibility = View.GONE
            return
        }

        // When there is no current user, the avatar URI and the name are both set to null.
        val authService = ServiceManager.getService(IAccountService::class.java)
        requireView().findViewById<SimpleDraweeView>(ClassroomResources.Id.iv_self_avatar).setImageURI(authService.getCurUser()?.avatarUrl)
        requireView().findViewById<TextView>(ClassroomResources.Id.tv_self_name).text = authService.getCurUser()?.userName
        // The same asset font as the adapter's rows, created afresh on every call.
        val typeface = Typeface.createFromAsset(resources.assets, "fonts/din_alternate_bold.ttf")
        requireView().findViewById<TextView>(ClassroomResources.Id.tv_self_contribution).typeface = typeface
        // Puts voteRightCnt, linkMicCnt and rate into one line, with rate printed as-is and no
        // formatting applied here.
        requireView().findViewById<TextView>(ClassroomResources.Id.tv_self_contribution).text = "答对${selfInfo.voteRightCnt}次    发言${selfInfo.linkMicCnt}次    贡献率${selfInfo.rate}"
        requireView().findViewById<TextView>(ClassroomResources.Id.tv_self_rank).typeface = typeface
        // With a rank of 3, this reads No.3.
        requireView().findViewById<TextView>(ClassroomResources.Id.tv_self_rank).text = "No.${selfInfo.rank}"
        // The row is shown only once the list itself is shown, not while loading or empty.
        requireView().findViewById<ConstraintLayout>(ClassroomResources.Id.cl_self_rank).visibility =
            requireView().findViewById<RecyclerView>(ClassroomResources.Id.rv_group_rank).visibility
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 10096).isSupported) {
            return
        }

        // super runs first so the base class's view setup is done, and initRecycleView attaches
        // the adapter before observation starts in initLiveData.
        super.onViewCreated(view, savedInstanceState)
        initRecycleView()
        initLiveData()
    }
}
