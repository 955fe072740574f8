/*
 * Shows a course's excellent papers as a nested grid inside an outer list row, shaped and sized by
 * how many papers there are. On bind, the paper count is read at once, but the layout work is
 * posted. The posted step picks the grid shape and height from the measured width, then rebuilds
 * the layout manager and the inner adapter, which receives the holder's page, tracking and
 * lifecycle dependencies. Tapping the header opens a second page with the course, teacher and
 * goods ids.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.graphics.Rect
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.arasthel.spannedgridlayoutmanager.SpanSize
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager
import com.bytedance.ep.basebusiness.page.PageInfoProvider
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.databinding.VhExcellentPaperBinding
import com.bytedance.ep.m_trade.detail.introduction.CourseTeacherIds
import com.bytedance.ep.m_trade.detail.introduction.DetailLogCallback
import com.bytedance.ep.m_trade.detail.introduction.GoodsIdProvider
import com.bytedance.ep.m_trade.detail.introduction.callback.LifecycleOwnerProvider
import com.bytedance.ep.m_trade.detail.introduction.callback.RecyclerViewProvider
import com.bytedance.ep.m_trade.detail.introduction.courseType.ExcellentPaperItem as ExcellentPaperContent
import com.bytedance.ep.m_trade.detail.introduction.tracking.IntroductionTracker
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.router.j

class ExcellentPaperViewHolder3(override val containerView: View) : VisibilityViewHolder<CourseItem>(containerView),
    RecyclerViewProvider {

    companion object {
        /**
         * The decoration puts half of this around every cell, so neighbours end up one full
         * SPACING apart and the grid has a half SPACING on each outer edge.
         */
        val SPACING = ResourceUtils.dpToPxInt(10)

        private fun onItemClick(holder: ExcellentPaperViewHolder3) {
            // Missing dependencies fall back to -1 for the ids and an empty goods id, and the page
            // is still opened.
            val courseId = holder.findDependency(CourseTeacherIds::class.java)?.courseId ?: -1L
            val teacherId = holder.findDependency(CourseTeacherIds::class.java)?.teacherId ?: -1L
            val goodsId = holder.findDependency(GoodsIdProvider::class.java)?.goodsId ?: ""
            holder.openSecondPage(courseId, teacherId, goodsId)
        }

        private fun updateLayout(holder: ExcellentPaperViewHolder3, itemCount: Int, item: CourseItem) {
            // The width passed in leaves out the two outer half-spacings. Example with SPACING 30
            // and a measured width of 1020: the width becomes 990, four papers give
            // (990-60)/3*2+30 = 650, and the view is set to 680 tall.
            val height = holder.computeRowHeight(holder.binding.rvExcellentPaper.measuredWidth - SPACING.toDouble(), itemCount).toInt()
            // Zero papers give a height of 0, so the grid gets no new layout manager or adapter.
            if (height == 0) return
            holder.binding.rvExcellentPaper.updateLayoutParams {
                this.height = height + SPACING
            }
            // computeRowHeight has just set spanCount, rowsAndColumnType and maxItems, which the
            // layout manager and bindPapers then read.
            holder.setupLayoutManager(itemCount)
            holder.bindPapers(item)
        }
    }

    // Looks up the binding's static bind method and applies it to the item view
    private val binding by lazy {
        InflateBindMethods.getBindMethod(VhExcellentPaperBinding::class.java)
            .invoke(null, itemView) as VhExcellentPaperBinding
    }

    /**
     * These are written only by computeRowHeight.
     */
    private var rowsAndColumnType: PaperRowsAndColumnType = PaperRowsAndColumnType.ROWS1_COLUMN2
    private var spanCount = 0
    private var maxItems = 0

    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            outRect.right = SPACING / 2
            outRect.left = SPACING / 2
            outRect.bottom = SPACING / 2
            outRect.top = SPACING / 2
        }
    }

    override val recyclerView: RecyclerView
        get() = binding.rvExcellentPaper

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        if (visible) {
            findDependency(DetailLogCallback::class.java)?.onModuleShow("student_work")
        }
    }

    private fun setupLayoutManager(itemCount: Int) {
        // The holder is reused across binds, so the decoration is added only once; adding it on
        // every bind would stack the offsets.
        if (binding.rvExcellentPaper.itemDecorationCount == 0) {
            binding.rvExcellentPaper.addItemDecoration(SpacingItemDecoration())
        }
        // A new manager is built on each call because spanCount can differ between binds.
        binding.rvExcellentPaper.layoutManager = SpannedGridLayoutManager(
            SpannedGridLayoutManager.Orientation.VERTICAL,
            spanCount
        ).apply {
            itemOrderIsStable = true
            spanSizeLookup = SpannedGridLayoutManager.SpanSizeLookup {
                // The lookup reads rowsAndColumnType during layout. In the three-column square,
                // the first paper covers 2x2 and up to five more fill the rest (4+5 = 9 cells); a
                // single paper takes the whole 3x3.
                when (rowsAndColumnType) {
                    PaperRowsAndColumnType.ROWS1_COLUMN2 -> {
                        SpanSize(1, 1)
                    }
                    PaperRowsAndColumnType.ROWS2_COLUMN3 -> {
                        if (it == 0) SpanSize(2, 2) else SpanSize(1, 1)
                    }
                    PaperRowsAndColumnType.ROWS3_COLUMN3 -> {
                        when {
                            itemCount == 1 -> SpanSize(3, 3)
                            it == 0 -> SpanSize(2, 2)
                            else -> SpanSize(1, 1)
                        }
                    }
                }
            }
        }
    }

    // Picks the grid shape for the paper count and returns the grid height without its outer spacing
    private fun computeRowHeight(width: Double, itemCount: Int): Double = when (itemCount) {
        1,
        in 6..Int.MAX_VALUE -> {
            // One paper, or six and more, use the square grid: its height equals its width, and it
            // shows at most six papers.
            rowsAndColumnType = PaperRowsAndColumnType.ROWS3_COLUMN3
            spanCount = 3
            maxItems = 6
            width
        }

        // Two papers sit side by side, each in a square cell half the width minus one gap, e.g.
        // (990-30)/2 = 480.
        2 -> {
            spanCount = 2
            maxItems = 2
            rowsAndColumnType = PaperRowsAndColumnType.ROWS1_COLUMN2
            (width - SPACING) / 2
        }

        in 3..5 -> {
            // Three to five papers show only the first three: one 2x2 cell and two single cells,
            // two rows tall, so the height is two cell widths plus one gap.
            spanCount = 3
            maxItems = 3
            rowsAndColumnType = PaperRowsAndColumnType.ROWS2_COLUMN3
            (width - SPACING * 2) / 3 * 2 + SPACING
        }

        else -> 0.0
    }

    private fun bindPapers(item: CourseItem) {
        // Keeps the first maxItems papers; a paper with no answer id gets an empty one.
        val papers = item.courseInfo?.excellentPaperInfo?.filterIndexed { index, _ ->
            index < maxItems
        }?.map {
            ExcellentPaperItem(ExcellentPaperContent(
                it.imageList,
                it.videoList,
                it.user,
                it.totalWatchTime,
            ), it.itemAnswerId ?: "")
        } ?: ArrayList()

        binding.rvExcellentPaper.adapter = ItemList().apply {
            appendAll(papers)
        }
        val pageInfoProvider = findDependency(PageInfoProvider::class.java)
        val introductionTracker = findDependency(IntroductionTracker::class.java)
        val lifecycleOwnerProvider = findDependency(LifecycleOwnerProvider::class.java)
        (binding.rvExcellentPaper.adapter as? ItemList)?.dependency?.apply {
            pageInfoProvider?.let { register(PageInfoProvider::class.java, it) }
            introductionTracker?.let { register(IntroductionTracker::class.java, it) }
            lifecycleOwnerProvider?.let { register(LifecycleOwnerProvider::class.java, it) }
        }
    }

    override fun bind(item: CourseItem) {
        super.bind(item)
        val itemCount = item.courseInfo?.excellentPaperInfo?.size ?: 0
        // Posted so the layout step runs later on the view's message queue, once rvExcellentPaper
        // has a measured width to size from.
        containerView.post {
            updateLayout(this, itemCount, item)
        }
        binding.headerBinding.root.setOnClickListener {
            onItemClick(this)
        }
    }

    private fun openSecondPage(courseId: Long, teacherId: Long, goodsId: String) {
        j.a(context2, "//detail/excellent_paper_second_page")
            .a("second_page_course_id", courseId)
            .a("second_page_teacher_id", teacherId)
            .a("second_page_goods_id", goodsId)
            .a()
    }
}
