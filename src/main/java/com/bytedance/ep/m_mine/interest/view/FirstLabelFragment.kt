/*
 * Shows a grid of first-level interest labels, lets the user pick up to five, and opens a second
 * page with the picks. onViewCreated wires the grid and the next button, subscribes to the view
 * model's labels and page state, then starts loadCategories. The page state decides the loading,
 * error or empty view, and the next button is visible only after a successful load. mSelectedDatas
 * is the shared selection: item clicks add and remove labels, the button text and enabled state
 * follow its size, and it goes to SecondLabelFragment and to each page-exit report.
 */
package com.bytedance.ep.m_mine.interest.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle

import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.interest.InterestReporter
import com.bytedance.ep.m_mine.interest.model.InterestLabel
import com.bytedance.ep.m_mine.interest.view.adapter2.InterestLabelAdapter
import com.bytedance.ep.m_mine.interest.view.viewmodel.InterestLabelViewModel
import com.bytedance.ep.uikit.base.BackPressHandler
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.ActivityUtils.AppForegroundListener
import com.bytedance.router.j

import java.util.LinkedList

class FirstLabelFragment : LoadableFragment(), View.OnClickListener, AdapterView.OnItemClickListener, BackPressHandler,
    AppForegroundListener {

    /**
     * Reset in each onResume and passed as the start time to every exit report, so timing restarts
     * whenever this page comes back into view.
     */
    private var enterTime: Long = 0

    private val viewModel: InterestLabelViewModel by viewModels()

    /**
     * Lazy, so requireContext is called only at first use in initView, once the fragment is
     * attached.
     */
    private val labelAdapter: InterestLabelAdapter by lazy {
        InterestLabelAdapter(requireContext())
    }

    override fun onViewCreated(view: View, inBundle: Bundle?) {
        super.onViewCreated(view, inBundle)
        initView()
        initViewModel()
        // The listener is removed in onDestroyView, so background callbacks arrive only while the
        // view exists.
        ActivityUtils.addListener(this)
    }

    override fun onAppBackground() {
        // A non-empty back stack means a page added by jumpToSecondFragment is on top, so no exit
        // is reported from here.
        if (parentFragmentManager.backStackEntryCount > 0) {
            return
        }
        InterestReporter.reportHier1PageExit(mSelectedDatas, "terminate", enterTime)
    }

    override fun onAppForeground() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ActivityUtils.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        enterTime = System.currentTimeMillis()
        InterestReporter.reportHier1PageShow()
    }

    private fun initView() {
        // The view is non-null only between onCreateView and onDestroyView, and initView is
        // reached from onViewCreated.
        view!!.findViewById<GridView>(R.id.label_grid_view)!!.adapter = labelAdapter
        view!!.findViewById<GridView>(R.id.label_grid_view)!!.onItemClickListener = this
        // The button starts at a count of 0 and disabled, and updateFinishButton keeps the text
        // and the enabled state in step with the selection after that.
        view!!.findViewById<Button>(R.id.enter_two_page)!!.text =
            getString(R.string.mine_interest_page_enter_second_page, 0)
        view!!.findViewById<Button>(R.id.enter_two_page)!!.isEnabled = false
        view!!.findViewById<Button>(R.id.enter_two_page)!!.setOnClickListener(this)
        view!!.findViewById<View>(R.id.v_status)!!.layoutParams.height = ResourceUtils.getStatusBarHeight()
        // With alpha 0 the spacer is transparent but still pushes the content below the status
        // bar.
        view!!.findViewById<View>(R.id.v_status)!!.alpha = 0.0f
    }

    private fun initViewModel() {
        viewModel.getLabels().observe(viewLifecycleOwner) {
            // A null list is ignored, so the adapter keeps whatever labels it already shows.
            it ?: return@observe
            labelAdapter.setLabels(it)
        }
        viewModel.getPageState().observe(viewLifecycleOwner) {
            onLoadData(it)
        }
        viewModel.loadCategories()
    }

    private fun onLoadData(pageListState: PageListState) {
        // The button is INVISIBLE rather than GONE in the non-success states, so the layout does
        // not shift. Error and Empty both retry through loadCategories, and any other state falls
        // through with no change.
        val loading = pageListState is PageListState.Loading
        if (loading) {
            onStartLoading()
            view!!.findViewById<Button>(R.id.enter_two_page)!!.visibility = View.INVISIBLE
            return
        }
        if (pageListState is PageListState.Success) {
            onLoadSuccess()
            view!!.findViewById<Button>(R.id.enter_two_page)!!.visibility = View.VISIBLE
            return
        }
        if (pageListState is PageListState.Error) {
            onLoadError {
                viewModel.loadCategories()
            }
            view!!.findViewById<Button>(R.id.enter_two_page)!!.visibility = View.INVISIBLE
            return
        }
        if (pageListState is PageListState.Empty) {
            onLoadEmpty {
                viewModel.loadCategories()
            }
            view!!.findViewById<Button>(R.id.enter_two_page)!!.visibility = View.INVISIBLE
            return
        }

    }

    /**
     * Kept in selection order and capped at maxNumberOfSelectedItem by onItemClick.
     */
    private val mSelectedDatas = LinkedList<InterestLabel>()
    private val maxNumberOfSelectedItem = 5

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.mine_fragment_choose_interest, group, false)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        if (v.id == R.id.enter_two_page) {
            jumpToSecondFragment()
        }
    }

    private fun jumpToSecondFragment() {
        val fragment = SecondLabelFragment.newInstance("hier1_label_page", "second_page_choose", mSelectedDatas)
        val myActivity = this.activity
        if (myActivity != null) {
            val transaction = myActivity.supportFragmentManager.beginTransaction()
            // Caps this fragment at STARTED while the second page is on top. When the transaction
            // is popped, it resumes again, which reruns onResume and restarts enterTime.
            transaction.setMaxLifecycle(this, Lifecycle.State.STARTED)
            // The four animations are used in order for enter, exit, pop-enter and pop-exit.
            transaction.setCustomAnimations(
                R.anim.mine_anim_interest_right_in,
                R.anim.mine_anim_interest_fragment_idle,
                R.anim.mine_anim_interest_fragment_idle,
                R.anim.mine_anim_interest_right_out
            )
            transaction.add(R.id.interest_main, fragment)
            transaction.addToBackStack("interest_page_first")
            transaction.commit()
        }
        // Reported with "finish" even when there is no activity and nothing was committed.
        InterestReporter.reportHier1PageExit(mSelectedDatas, "finish", enterTime)
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves the back press to the default handling, which pops the second
        // page first.
        if (parentFragmentManager.backStackEntryCount > 0) {
            return false
        }
        // 回到首页
        val url = "//native_home"
        j.a(this.requireContext(), url).a()
        // The activity is finished only after the route call returns, and the exit is reported
        // with "exit".
        activity?.finish()
        InterestReporter.reportHier1PageExit(mSelectedDatas, "exit", enterTime)
        return true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The activated state of the item view serves as its selected flag.
        val button = view as? TextView ?: return
        // The cap blocks only new selections. With 5 selected, tapping an unselected label shows
        // the toast for 1000 ms and changes nothing, while tapping a selected one deselects it.
        if (button.isActivated.not() && mSelectedDatas.size >= maxNumberOfSelectedItem) {
            ToastUtils.showToastWithDuration(
                requireContext(),
                "最多可选择${maxNumberOfSelectedItem}个兴趣标签",
                1000L
            )
            return
        }
        button.isActivated = !button.isActivated
        if (button.isActivated) {
            // If getLabel returns null, the view still toggles but the selection list stays the
            // same.
            labelAdapter.getLabel(position)?.let {
                mSelectedDatas.add(it)
            }
        } else {
            labelAdapter.getLabel(position)?.let {
                mSelectedDatas.remove(it)
            }
        }
        updateFinishButton(mSelectedDatas.size)
    }

    private fun updateFinishButton(count: Int) {
        // A count of 0 disables the button, so the second page can't open with an empty selection.
        view!!.findViewById<Button>(R.id.enter_two_page)!!.isEnabled = count > 0
        view!!.findViewById<Button>(R.id.enter_two_page)!!.text =
            getString(R.string.mine_interest_page_enter_second_page, count)
    }

    companion object {
        @JvmStatic
        fun newInstance() = FirstLabelFragment()
    }
}
