/*
 * Shows a slide-in dialog that lists classroom students page by page from StudentListViewModel,
 * together with the remaining trophy quota and an online/total count. onAttach injects the factory
 * before anything reads viewModel. onActivityCreated sets up the observers and requests the first
 * page, and scrolling near the end requests more. Each emitted page is merged with the rows
 * already shown, deduplicated by userId, ordered with online students first, and given to the
 * ItemList adapter.
 */
package com.bytedance.ep.m_classroom.student

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.ext.bindScrollTrace
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.network.LoadStatus
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.bytedance.ep.utils.LogHelper
import javax.inject.Inject

class StudentListFragment : SlideBarDialogFragment(R.layout.fragment_student_list) {

    /**
     * Set by the subcomponent in onAttach, so the lazy viewModel must not be read earlier.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<StudentListViewModel>

    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(StudentListViewModel::class.java)
    }
    private val adapter = ItemList()
    /**
     * These look the view up on every access and throw while the fragment has no view.
     */
    private val rv_student_list: RecyclerView get() = requireView().findViewById(R.id.rv_student_list)
    private val tv_remained_trophy: TextView get() = requireView().findViewById(R.id.tv_remained_trophy)
    private val tv_student_count: TextView get() = requireView().findViewById(R.id.tv_student_count)
    private val loadingView: ClassroomLoadingView get() = requireView().findViewById(R.id.loadingView)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initLiveData()
        viewModel.loadPage()
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach means viewModelFactory is already set when later
        // callbacks read viewModel.
        ComponentFinder.find(StudentListComponent::class.java, this)
            .studentListBuilder
            .setFragment(this)
            .build()
            .inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()

        rv_student_list.adapter = adapter
        rv_student_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val adapter = parent.adapter ?: return
                // With 5 items, lastPosition is 4, so positions 0 to 3 get the gap and position 4
                // does not. A view reporting NO_POSITION gets no gap either.
                val lastPosition = adapter.itemCount - 1
                // spacing below every item except the last one
                val position = parent.getChildAdapterPosition(view).takeIf {
                    it != RecyclerView.NO_POSITION && it != lastPosition
                } ?: return

                // 14dp is converted to pixels for the current density.
                outRect.bottom = UIUtils.dip2Px(context, 14f).toInt()
            }
        })

        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        StimulateManager.remainingQuotaLive.observe(viewLifecycleOwner) {
            tv_remained_trophy.text =
                getString(R.string.classroom_award_remained_trophy)
                    .format(it)
        }
    }

    private fun initLiveData() {
        viewModel.loadStatus.observe(viewLifecycleOwner) {
            when (it) {
                LoadStatus.LOADING -> {
                    loadingView.showLoading()
                }
                LoadStatus.SUCCESS -> {
                    loadingView.hideLoading()
                }
                LoadStatus.ERROR -> {
                    // The retry handler reloads the page and returns true.
                    loadingView.showError(getString(R.string.classroom_student_list_error), null, {
                        viewModel.loadPage()
                        true
                    }, null)
                }
            }
        }

        // Each emission is appended to the rows already shown rather than replacing them.
        viewModel.items.observe(viewLifecycleOwner) {
            LogHelper.debug(TAG, "viewModel.userList.observe:$it")
            val studentList = arrayListOf<DiffableItem>()
            studentList.addAll(adapter.items)
            studentList.addAll(it)
            // distinctBy keeps the first copy, so a shown row beats a newer one with the same
            // userId. sortedByDescending puts true, then false, then null. For example, shown rows
            // [A off, B on] merged with the page [B' off, C on] become [B, C, A].
            val distinctList = studentList
                .distinctBy { (it as? StudentViewItem)?.userId }
                .sortedByDescending {
                    (it as? StudentViewItem)?.online
                }
            adapter.setNewData(distinctList)
        }

        viewModel.responseData.observe(viewLifecycleOwner) {
            LogHelper.debug(TAG, "viewModel.data.observe:$it")
            // For example, 12 online of 30 total shows as 12/30.
            tv_student_count.text = "${it.online_user_cnt}/${it.total_user_cnt}"
        }
    }

    private fun initRecyclerView() {

        rv_student_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, deltaX: Int, deltaY: Int) {
                super.onScrolled(recyclerView, deltaX, deltaY)
                // This stops callbacks that arrive after the view is gone, where rv_student_list
                // would throw.
                if (view?.findViewById<RecyclerView>(R.id.rv_student_list) == null) return
                // load the next page when the end of the list comes near
                if ((rv_student_list.layoutManager as LinearLayoutManager).run { itemCount <= (findLastVisibleItemPosition() + LOADMORE_THRESHOLD) }) {
                    // With 20 items and last visible position 16, the check 20 <= 16 + 4 holds, so
                    // a page is requested. This can happen on several scroll events in a row.
                    viewModel.loadPage()
                }
            }
        })

        rv_student_list.bindScrollTrace("fps_scene_student_list")
    }

    companion object {
        /**
         * The number of items from the end at which the next page is requested.
         */
        const val LOADMORE_THRESHOLD = 4
        private val TAG = StudentListFragment::class.java.simpleName
    }
}
