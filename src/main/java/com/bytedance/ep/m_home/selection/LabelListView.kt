/*
 * Shows labels in a horizontal strip inside a frame, using an ItemList adapter and no overscroll
 * effect. The caller passes the labels and a LabelBindAdapter to setLabels, which wraps each label
 * in a LabelItem. When a LabelItemHolder binds, it hands its label and view to that same bind
 * adapter, which fills in the view. The bind adapter also picks every item's view type through
 * getColor, so each item depends on the adapter given with the latest setLabels call. Without an
 * adapter, items use the default label layout and binding leaves the view untouched.
 */
package com.bytedance.ep.m_home.selection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Label
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.decoration.PaddingItemDecoration

class LabelListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val recyclerView = RecyclerView(context)
    private val adapter = ItemList()
    /**
     * Read by every LabelItem and LabelItemHolder through the inner classes, and replaced on each
     * setLabels call.
     */
    private var bindAdapter: LabelBindAdapter? = null

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

        // Spacing of 6 dp goes in the first and third arguments; the second and fourth get none.
        recyclerView.addItemDecoration(
            PaddingItemDecoration(
                ResourceUtils.dpToPxInt(6),
                0,
                ResourceUtils.dpToPxInt(6),
                0
            )
        )

        recyclerView.adapter = adapter
    }

    fun setLabels(bindAdapter: LabelBindAdapter, list: List<Label>) {
        // Stored before the new data is passed on, so items and holders created from it see this
        // adapter.
        this.bindAdapter = bindAdapter
        adapter.setNewData(
            ArrayList<LabelItem>().apply {
                list.forEach { label ->
                    add(LabelItem(label))
                }
            }
        )
    }

    inner class LabelItem(private val label: Label) : DiffableItem {

        fun getLabel() = label

        override fun createHolder(view: View) = LabelItemHolder(view)

        /**
         * The color value doubles as the view type, so labels with different values use separate
         * holder pools.
         */
        override fun getViewType() = bindAdapter?.getColor()
            ?: HomeResource.HomeCellViewTypes.item_label
    }

    inner class LabelItemHolder(override val containerView: View) :
        BaseItemViewHolder<LabelItem>(containerView) {

        private fun bindLabel(label: Label) {
            bindAdapter?.bindLabel(label, containerView)
        }

        override fun bind(item: LabelItem) {
            super.bind(item)
            // The base bind runs first, then the bind adapter draws the label into this holder's
            // view.
            bindLabel(item.getLabel())
        }
    }

    interface LabelBindAdapter {
        fun bindLabel(label: Label, containerView: View)
        fun getColor(): Int
    }
}
