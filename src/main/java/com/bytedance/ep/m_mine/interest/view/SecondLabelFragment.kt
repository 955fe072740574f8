/*
 * Shows a list of level-one interest labels, lets the user select their child labels, and then
 * either saves the selected ids or hands them back to the previous page. Labels come from the
 * "categories" argument or from InterestLabelViewModel. In the first case, the preselection comes
 * from the activity-scoped InterestIdsViewModel. InterestLabelViewModel's LiveData streams drive
 * the loading state, the list content, the preselection and the save result. Adapter items call
 * onItemClick through the registered dependency, which updates mSelectedInterests and the confirm
 * button. Exit, back and background events are reported with the time recorded in onResume.
 */
package com.bytedance.ep.m_mine.interest.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.interest.InterestReporter
import com.bytedance.ep.m_mine.interest.model.InterestLabel
import com.bytedance.ep.m_mine.interest.view.adapter.LabelItem
import com.bytedance.ep.m_mine.interest.view.adapter.SpacerItem
import com.bytedance.ep.m_mine.interest.view.adapter.TitleItem
import com.bytedance.ep.m_mine.interest.view.viewmodel.InterestIdsViewModel
import com.bytedance.ep.m_mine.interest.view.viewmodel.InterestLabelViewModel
import com.bytedance.ep.uikit.base.BackPressHandler
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.router.j
import java.util.LinkedList
import kotlin.jvm.JvmStatic

class SecondLabelFragment : LoadableFragment(), View.OnClickListener, InterestItemClickListener, BackPressHandler, ActivityUtils.AppForegroundListener {

    /**
     * Reset on every resume, so exit reports measure from the latest resume. Stays 0 until the
     * first resume.
     */
    private var enterTime: Long = 0

    // The views of interest_second_fragment.
    private val rv_labels: RecyclerView get() = requireView().findViewById(R.id.rv_labels)!!
    /**
     * Each getter looks the view up again on every access, and requireView throws if it is called
     * before onCreateView or after the view is destroyed.
     */
    private val btn_confirm: android.widget.Button get() = requireView().findViewById(R.id.btn_confirm)!!
    private val iv_close: View get() = requireView().findViewById(R.id.iv_close)!!
    private val iv_bg: View get() = requireView().findViewById(R.id.iv_bg)!!
    private val status_bar: View get() = requireView().findViewById(R.id.status_bar)!!
    private val cl_title: View get() = requireView().findViewById(R.id.cl_title)!!
    private val v_title_bg: View get() = requireView().findViewById(R.id.v_title_bg)!!

    companion object {

        /**
         * initData reads these argument keys back. A null or empty categories list makes initData
         * load labels through refreshData instead.
         */
        @JvmStatic
        fun newInstance(
            enterFrom: String,
            pageType: String,
            categories: LinkedList<InterestLabel>? = null
        ) = SecondLabelFragment().apply {
            arguments = Bundle().apply {
                putString("second_page_type", pageType)
                putString("enter_from", enterFrom)
                // initData accepts this back as any List and keeps only its InterestLabel
                // elements.
                putSerializable("categories", categories)
            }
        }
    }

    /**
     * The fragment registers itself as InterestItemClickListener so adapter items can call back into
     * onItemClick.
     */
    private val dependency = DependencyContainer().apply {
        register(
            InterestItemClickListener::class.java, this@SecondLabelFragment
        )
    }
    private val adapter by lazy { ItemList(dependency) }
    /**
     * Scoped to the activity, so other fragments of the same activity see the ids set in
     * onBackPressed.
     */
    private val sharedViewModel by activityViewModels<InterestIdsViewModel>()

    /**
     * Holds child labels in click order. The confirm button count and every exit report use this
     * list.
     */
    private val mSelectedInterests = LinkedList<InterestLabel>()
    private val viewModel by viewModels<InterestLabelViewModel>()
    /**
     * 100dp converted to pixels. Scrolling that far down takes the title bar from alpha 0 to 1.
     */
    private val scrollDistanceThreshold = ResourceUtils.dpToPxInt(100).toFloat()

    /**
     * Any value other than "second_page_choose" is treated as the edit mode, which also loads the
     * saved ids.
     */
    private var pageType: String = "second_page_choose"
    private var enterFrom: String = ""
    /**
     * Set only when loaded ids are non-empty. It lets updateFinishButton switch to the save_2
     * text.
     */
    private var hasGetSelectedInterestIds = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addListener in onViewCreated, so background reports happen only while the
        // view exists.
        ActivityUtils.removeListener(this)
    }

    private fun getSelectedInterestId(): List<Long> {
        return arrayListOf<Long>().apply {
            for (interest in mSelectedInterests) {
                add(interest.id)
            }
        }
    }

    /**
     * Choose mode answers through getLabels, and edit mode through getLabelsWithIds. Also used as
     * the retry action for the error and empty states.
     */
    private fun refreshData() {
        if (pageType == "second_page_choose") {
            viewModel.loadCategories()
        } else {
            viewModel.loadCategoriesAndInterests()
        }
    }

    override fun onAppBackground() {
        // onAppForeground does nothing, so enterTime is not renewed until the next onResume.
        InterestReporter.reportHier2PageExit(mSelectedInterests, "terminate", enterFrom, enterTime)
    }

    override fun onAppForeground() {

    }

    override fun onResume() {
        super.onResume()
        enterTime = System.currentTimeMillis()
        InterestReporter.reportHier2PageShow(enterFrom)
    }

    private fun initViewModel() {
        // All observers are bound to viewLifecycleOwner, so they stop at onDestroyView.
        // getLabelsWithIds emits a pair of labels and ids.
        viewModel.getPageState().observe(viewLifecycleOwner, this::onLoadData)
        viewModel.getLabels().observe(viewLifecycleOwner, this::onGetInterests)
        viewModel.getLabelsWithIds().observe(viewLifecycleOwner, {this.onGetInterestsAndIds(it.first, it.second)})
        viewModel.getSaveState().observe(viewLifecycleOwner, this::onPostInterest)
    }

    override fun onBackPressed(): Boolean {
        // With no back-stack entry this fragment is the activity's only page, so the whole
        // activity is closed. Otherwise the current ids are handed to sharedViewModel before
        // popping, so the earlier page can read them.
        if (parentFragmentManager.backStackEntryCount == 0) {
            activity?.finish()
        } else {
            sharedViewModel.setInterestIds(getSelectedInterestId())
            parentFragmentManager.popBackStack()
        }

        InterestReporter.reportHier2PageExit(mSelectedInterests, "back", enterFrom, enterTime)
        // Reported as "back" on both paths. Returning true consumes the press. iv_close reaches
        // here too.
        return true
    }

    private fun initData() {
        val interests  = arrayListOf<InterestLabel>()
        // Argument values replace the defaults only when present.
        arguments?.let {
            enterFrom = it.getString("enter_from") ?: enterFrom
            pageType = it.getString("second_page_type") ?: pageType
            (it.getSerializable("categories") as? List<*>)?.let {
                it.forEach { labels ->
                    if (labels is InterestLabel) {
                        interests.add(labels)
                    }
                }
            }
        }

        // Example: shared ids [5] and children 5 and 6 mark only child 5 selected, so the button
        // shows 1. No network load happens on this path.
        if (interests.isNotEmpty()) {
            viewModel.updateLabels(interests)
            initSelectedInterests(interests, sharedViewModel.getInterestIds())
        }else {
            refreshData()
        }
    }

    /**
     * In choose mode from "hier1_label_page", passes "//native_home" and a bundle with an empty
     * toast string to j. In choose mode from elsewhere, sets result code 1 with the refresh flag
     * and the saved message. Edit mode sets no result. The activity finishes in every case, then
     * the exit is reported as "complete".
     */
    private fun onPostSuccess() {
        if (pageType == "second_page_choose") {
            if (enterFrom == "hier1_label_page") {
                j.a(requireContext(), "//native_home")
                    .a("interest_bundle", Bundle().apply {
                        putString("interest_show_toast", "")
                    })
                    .a()
            } else {
                activity?.let {
                    it.setResult(1, Intent().apply {
                        putExtra("interest_is_refresh_homepage", true)
                        putExtra("interest_show_toast", getString(R.string.interest_tab_saved_success))
                    })
                }
            }
        }
        activity?.finish()
        InterestReporter.reportHier2PageExit(mSelectedInterests, "complete", enterFrom, enterTime)
    }

    private fun initView() {
        rv_labels.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        rv_labels.adapter = adapter
        // Cleared before adding, so a recreated view ends up with a single scroll listener.
        rv_labels.clearOnScrollListeners()

        rv_labels.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onRecycleViewScrolled(recyclerView, dx, dy)
            }
        })

        // Until data arrives, the list holds only the title header.
        adapter.clear2()
        adapter.append(
            TitleItem(
                getString(R.string.know_you_better),
                getString(R.string.get_more_accurate_content)
            )
        )

        btn_confirm.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        // Sizes the top spacer to the system status bar height.
        status_bar.layoutParams.height = ResourceUtils.getStatusBarHeight()
        // These three views start hidden, and onRecycleViewScrolled raises their alpha together.
        status_bar.alpha = 0f
        cl_title.alpha = 0f
        v_title_bg.alpha = 0f
    }

    private fun onPostInterest(saveState: Int) {
        // 0 finishes through onPostSuccess, 2 shows a toast, and any other value does nothing.
        when (saveState) {
            2 -> ToastUtils.showToast(context, "网络不给力，请稍后重试")
            0 -> {
                onPostSuccess()
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.btn_confirm -> {
                // The button is enabled only when at least one label is selected.
                viewModel.saveInterests(getSelectedInterestId())
            }
            R.id.iv_close -> {
                onBackPressed()
            }
        }
    }

    /**
     * Only level-1 labels with a non-blank name become items. Others are logged and dropped. The
     * whole list is rebuilt as title, labels, then a 163dp spacer. A null list leaves just the
     * title and spacer.
     */
    private fun onGetInterests(interests: List<InterestLabel>?) {
        val list = arrayListOf<DiffableItem>()
        interests?.forEach {
            if (!it.name.isNullOrBlank() && it.level == 1) {
                list.add(LabelItem(it))
            } else {
                AppLogger.debug("InterestLabelPage", "categoryName.isNullOrBlank() || it.categoryLevel != 1")
            }
        }

        adapter.clear2()
        adapter.append(
            TitleItem(
                getString(R.string.know_you_better),
                getString(R.string.get_more_accurate_content)
            )
        )
        adapter.appendAll(list)
        adapter.append(SpacerItem(ResourceUtils.dpToPxInt(163)))
    }

    /**
     * The confirm button is visible only in Success. Error and Empty pass refreshData as their
     * retry action.
     */
    private fun onLoadData(state: PageListState) {
        val isLoading = state is PageListState.Loading

        when {
            isLoading -> {
                onStartLoading()

                btn_confirm.visibility = View.INVISIBLE
            }
            state is PageListState.Success -> {
                onLoadSuccess()

                btn_confirm.visibility = View.VISIBLE
            }
            state is PageListState.Error -> {
                onLoadError {
                    refreshData()
                }

                btn_confirm.visibility = View.INVISIBLE
            }
            state is PageListState.Empty -> {
                onLoadEmpty {
                    refreshData()
                }

                btn_confirm.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Deselecting removes the first equal entry. fromSelection is true here, so edit mode can show
     * the save_2 text.
     */
    override fun onItemClick(interest: InterestLabel, selected: Boolean) {
        if (selected) {
            mSelectedInterests.add(interest)
        } else {
            mSelectedInterests.remove(interest)
        }

        updateFinishButton(mSelectedInterests.size, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first: it attaches the adapter and the views that the later steps
        // update.
        initView()
        initViewModel()
        initData()
        updateFinishButton(mSelectedInterests.size)
        ActivityUtils.addListener(this)
    }

    /**
     * Clears the list first and looks only at children, skipping labels without any. isSelected is
     * set on every child, so earlier flags are overwritten.
     */
    private fun initSelectedInterests(interests: List<InterestLabel>, selectedIds: List<Long>) {
        mSelectedInterests.clear()
        for (interest in interests) {
            val children = interest.children ?: continue

            for (child in children) {
                if (selectedIds.contains(child.id)) {
                    mSelectedInterests.add(child)
                    child.isSelected = true
                } else child.isSelected = false
            }
        }
    }

    private fun onGetInterestsAndIds(
        interests: List<InterestLabel>?,
        ids: List<Long>?
    ) {
        // Empty labels leave the list untouched. With null or empty ids the labels are still
        // shown, but the selection and flag stay as they were.
        if (interests.isNullOrEmpty()) return
        if (!ids.isNullOrEmpty()) {
            hasGetSelectedInterestIds = true
            initSelectedInterests(interests, ids)
        }
        onGetInterests(interests)
        updateFinishButton(mSelectedInterests.size)
    }

    /**
     * In choose mode the text is always the finish text. In edit mode, save_2 appears only after a
     * user tap once ids were loaded, and save_1 appears otherwise. For example, loading 3 ids
     * shows save_1 with 3, and one more tap shows save_2 with 4.
     */
    private fun updateFinishButton(count: Int, fromSelection: Boolean = false) {
        btn_confirm.isEnabled = count > 0
        btn_confirm.text = if (pageType == "second_page_choose") {
            getString(R.string.interest_finish_and_see, count)
        } else {
            if (fromSelection && hasGetSelectedInterestIds) {
                getString(R.string.interest_page_save_2, count)
            } else {
                getString(R.string.interest_page_save_1, count)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.interest_second_fragment, container, false)
    }

    // Fades the title bar in as the list scrolls and reports when the loaded list reaches its end
    private fun onRecycleViewScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // Moves the background by the same delta as the list.
        iv_bg.scrollBy(dx, dy)

        // The change is incremental. For example, with 100dp equal to 300px, dy 50 adds about
        // 0.167. Negative dy fades the bar back, and the value is clamped to 0..1.
        val alpha = dy / scrollDistanceThreshold
        var newAlpha = status_bar.alpha
        newAlpha += alpha
        newAlpha = when {
            newAlpha < 0f -> 0f
            newAlpha > 1f -> 1f
            else -> newAlpha
        }
        status_bar.alpha = newAlpha
        cl_title.alpha = newAlpha
        v_title_bg.alpha = newAlpha

        // canScrollVertically(1) is false at the bottom. The report fires on every scroll event
        // that meets both conditions.
        if (viewModel.getPageState().value == PageListState.Success && !view.canScrollVertically(1)) {
            InterestReporter.reportHier2FullScreenShow()
        }

    }
}
