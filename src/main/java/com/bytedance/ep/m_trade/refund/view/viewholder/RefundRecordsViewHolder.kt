/*
 * Shows one refund record: an avatar, action and time header, one text row per description row,
 * and a grid of attached images. The init block sets up the nested image RecyclerView once, with a
 * grid layout, spacing and a single ItemList adapter that lives as long as the holder. bind then
 * refills everything from the item, clearing the previous rows and images first, since a holder
 * can be bound again to another record. Each image URL becomes a RefundImageItem, which
 * RefundImageViewHolder draws inside the grid.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundRecords
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundRecordsRow
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.widget.decoration.GridSpacingItemDecoration
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import unnamed.createStyledTextView

class RefundRecordsViewHolder(override val containerView: View) : BaseItemViewHolder<RefundRecordsItem>(containerView) {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Text size handed to createStyledTextView for every description row.
     */
    private val typeSize = 14f
    private val marginTopDp = 4
    /**
     * Column count of the image grid, shared by the layout manager and the spacing decoration so
     * the two agree.
     */
    private val spanSize = 5
    private val spacingDp = 8

    /**
     * One adapter per holder; bind clears and refills it rather than creating a new one.
     */
    private val imageAdapter = ItemList()

    init {
        val recyclerView = containerView.findViewById<RecyclerView>(R.id.refund_records_images)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanSize)
        recyclerView.adapter = imageAdapter
        recyclerView.addItemDecoration(
                GridSpacingItemDecoration(spanSize, dpToPxInt(spacingDp).toInt(), false)
        )
    }

    override fun bind(item: RefundRecordsItem) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, quickRedirect, false, 17135).isSupported) return
        super.bind(item)
        item.record.let {
            // 外层布局
            containerView.findViewById<SimpleDraweeView>(R.id.refund_records_avatar).setImageURI(it.avatar)
            containerView.findViewById<TextView>(R.id.refund_records_type).text = it.opAction
            containerView.findViewById<TextView>(R.id.refund_records_time).text = it.opTime
            // 内层详情
            val rowsLayout = containerView.findViewById<LinearLayout>(R.id.refund_records_rows)
            // Drops the rows of the previous bind; without this, a reused holder would stack rows
            // from several records.
            rowsLayout.removeAllViews()
            // A null descRows leaves the rows layout empty.
            it.descRows?.forEach { row ->
                val descView = containerView.context.createStyledTextView(
                        typeSize, R.color.refund_records_desc)
                // Assumes createStyledTextView returns a view whose layout params are
                // MarginLayoutParams; any other type makes this cast throw.
                val marginLayoutParams = (descView.layoutParams as ViewGroup.MarginLayoutParams)
                marginLayoutParams.topMargin = dpToPxInt(marginTopDp).toInt()
                descView.layoutParams = marginLayoutParams
                descView.text = buildDescText(row, it)
                rowsLayout.addView(descView)
            }
            // 图集应用
            imageAdapter.clear2()
            // A null images list and an empty one both end in the run branch, which hides the
            // grid.
            it.images?.map { item ->
                RefundImageItem(item)
            }?.takeIf { images ->
                images.isNotEmpty()
            }?.let { images ->
                containerView.findViewById<RecyclerView>(R.id.refund_records_images).visibility = View.VISIBLE
                imageAdapter.appendAll(images)
            } ?: run {
                containerView.findViewById<RecyclerView>(R.id.refund_records_images).visibility = View.GONE
            }
        }
    }

    /**
     * Uses the row's text when it is non-empty; otherwise joins label and value with a full-width
     * colon, so label "A" and value "B" give "A：B".
     */
    private fun buildDescText(fragment: RefundRecordsRow, refundRecords: RefundRecords): String {
        val fix = PatchProxy.proxy(arrayOf<Any>(fragment, refundRecords), this, quickRedirect, false, 17136)
        if (fix.isSupported)
            return fix.result as String
        return if (fragment.text.isNullOrEmpty()) "${fragment.label}：${fragment.value}" else fragment.text.orEmpty()
    }
}
