/*
 * Shows one tab's favourite goods and carries out the activity's edit bar over them: check boxes,
 * select all and cancelling the checked goods. Counts come from the view model's two id
 * collections, the loaded ids and the checked ids. Every change to the rows goes through
 * adapter.items followed by a full notify. The view model's calls come in through CollectionView
 * and are passed one to one to the listener the activity sets. Until that listener is set, the
 * calls are dropped.
 */
package com.bytedance.ep.m_mine.collectioncourse.fragment

import android.os.Bundle
import android.view.View
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.collectioncourse.CancelFavoriteHelper
import com.bytedance.ep.m_mine.collectioncourse.callback.CollectionView
import com.bytedance.ep.m_mine.collectioncourse.callback.PageVisibilityListener
import com.bytedance.ep.m_mine.collectioncourse.listener.CollectCourseEventListener
import com.bytedance.ep.m_mine.collectioncourse.viewholder.CollectionGoodsItem
import com.bytedance.ep.m_mine.collectioncourse.viewmodel.CollectCourseViewModel
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.FavoriteTypeNums
import java.util.HashMap

/**
 * One tab of the collection page: the user's favourite goods of one type (arguments "category_id",
 * 0: all), paged from the server. It tells its activity ([CollectCourseEventListener]) the counts,
 * the empty state and the removed rows, and carries out the activity's edit bar: select, select
 * all and cancel the selected favourites.
 */
class CollectCourseFragment : PageListFragment<CollectCourseViewModel>(), CollectionView,
    CollectionPageInfo, PageVisibilityListener {

    private var eventListener: CollectCourseEventListener? = null

    /** False once the page is known to hold no favourites. */
    var hasData = true

    /**
     * True only between onViewCreated and onDestroyView.
     */
    var isAlreadyCreateView = false
        private set

    private val categoryId: Int
        get() = arguments?.getInt("category_id") ?: 0

    private val collectViewModel: CollectCourseViewModel
        get() = viewModel as CollectCourseViewModel

    /** The goods loaded on this page. */
    val existNumber: Int
        get() = collectViewModel.selectedIds.size()

    /** The goods checked in edit mode. */
    val selectNumber: Int
        get() = collectViewModel.selectedGoodsIds.size

    /**
     * False once hasData is cleared or no goods are loaded.
     */
    val canClickEditBtn: Boolean
        get() = hasData && existNumber > 0

    override val isPageVisible: Boolean
        get() = isVisible && isResumed

    override val pageName: String
        get() = "collection"

    fun setonNoticeActivityListener(listener: CollectCourseEventListener) {
        eventListener = listener
    }

    /**
     * The view model gets this fragment as its view. It starts in edit mode when the "inEditState"
     * argument is true.
     */
    override fun createViewModel(): CollectCourseViewModel {
        return CollectCourseViewModel(
            categoryId,
            requireContext().applicationContext,
            this,
            arguments?.getBoolean("inEditState") ?: false
        ).apply {
            logExtras()?.let { extraParams.putAll(it) }
        }
    }

    /**
     * Registers this page as CollectionPageInfo and PageVisibilityListener for the list's
     * dependency lookups.
     */
    override fun onCreateDependency() = DependencyContainer().apply {
        register(CollectionPageInfo::class.java, this@CollectCourseFragment)
        register(PageVisibilityListener::class.java, this@CollectCourseFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isAlreadyCreateView = true
    }

    override fun onDestroyView() {
        isAlreadyCreateView = false
        super.onDestroyView()
    }

    override fun categoryName(): String = arguments?.getString("category_name") ?: ""

    @Suppress("UNCHECKED_CAST")
    override fun logExtras(): HashMap<String, Any>? =
        arguments?.getSerializable("loggerExtraKey") as? HashMap<String, Any>

    fun loadMore() {
        viewModel.loadMore()
    }

    private fun goodsItems() = adapter.items.filterIsInstance<CollectionGoodsItem>()

    /** Shows (edit mode) or hides the rows' check boxes, sliding each row. */
    fun switchSelectImageView(editMode: Boolean) {
        collectViewModel.editMode = editMode
        goodsItems().forEach {
            it.isEditable = editMode
            // Each row's isSelected becomes true on both switches. The checked state lives in
            // selectedGoodsIds and is shown through showCover.
            it.isSelected = true
            it.showTag = false
        }
        adapter.notifyAllChanged()
    }

    fun clearSelectGood() {
        collectViewModel.selectedGoodsIds.clear()
        goodsItems().forEach { it.showCover = false }
        adapter.notifyAllChanged()
    }

    /**
     * With zero loaded rows this is never true.
     */
    fun isAllSelected(): Boolean = existNumber > 0 && selectNumber == existNumber

    /** Checks or unchecks every loaded row; returns the number now checked. */
    fun switchSelectAll(select: Boolean): Int {
        val selected = collectViewModel.selectedGoodsIds
        // The checked set is rebuilt from scratch, so select false leaves it empty. A row whose
        // goods or id is null is covered but not counted.
        selected.clear()
        goodsItems().forEach { item ->
            item.showCover = select
            val id = item.goods?.goodsId ?: return@forEach
            if (select && id !in selected) selected.add(id)
        }
        adapter.notifyAllChanged()
        return selectNumber
    }

    /** Takes the checked goods off the list and off the user's favourites on the server. */
    fun cancelCollect() {
        // Takes a copy, because the checked set is cleared below while ids is still in use.
        val ids = collectViewModel.selectedGoodsIds.toList()
        if (ids.isEmpty()) return
        // The rows leave both the adapter's list and the view model's, and their ids leave the
        // loaded ids, so existNumber drops with them.
        val removed = goodsItems().filter { it.goods?.goodsId in ids }
        adapter.items.removeAll(removed)
        collectViewModel.items.removeAll(removed)
        ids.forEach { collectViewModel.selectedIds.remove(it) }
        collectViewModel.selectedGoodsIds.clear()
        adapter.notifyDataSetChanged()
        // The server call comes after the local removal. A failure is only logged, and the rows
        // stay gone.
        CancelFavoriteHelper.cancelFavorites(ids)
        // Once every loaded row is gone, the next page is fetched if there is one. Otherwise
        // onEmptyStateChanged(true, categoryId) goes to the activity.
        if (existNumber == 0) {
            if (collectViewModel.loadMoreEnabled) {
                loadMore()
            } else {
                onFavoriteChanged(true, categoryId)
            }
        }
        // Reports the loaded and checked counts. For example, 5 loaded with 2 cancelled reports
        // (3, 0, categoryId).
        updateCounts(existNumber, selectNumber, categoryId)
    }

    /**
     * Passed on as onCollectNumberChanged, with the arguments in the same order.
     */
    override fun updateCounts(position: Int, total: Int, limit: Int) {
        eventListener?.onCollectNumberChanged(position, total, limit)
    }

    override fun setCategoryCount(total: Int) {
        eventListener?.onSelectCountChanged(total)
    }

    override fun updateCategoryCount(position: Int, total: Int) {
        eventListener?.onSelectAllStateChanged(position, total)
    }

    /**
     * An item handed in here reaches the activity as onRemoveItem.
     */
    override fun addItem(item: DiffableItem) {
        eventListener?.onRemoveItem(item)
    }

    override fun setFavoriteTypeNums(items: List<FavoriteTypeNums>) {
        eventListener?.onFavoriteTypeNumsLoaded(items.toMutableList<FavoriteTypeNums?>())
    }

    override fun onFavoriteChanged(selectAll: Boolean, position: Int) {
        eventListener?.onEmptyStateChanged(selectAll, position)
    }
}
