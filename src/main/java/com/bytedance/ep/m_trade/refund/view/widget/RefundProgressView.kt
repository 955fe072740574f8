/*
 * Shows refund records as a horizontal row of inflated item views inside an inner container, with
 * short vertical dividers between them. setRefundProgress clears the row and adds each record in
 * list order. isFirstItem decides whether a divider must come before the next item. Each item
 * shows the record's title and its time, and the year is left out when the record falls in the
 * current year.
 */
package com.bytedance.ep.m_trade.refund.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.date.DateUtils
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.trade.order.AfterSaleRefundProgressItem
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import unnamed.formatTimestamp

/**
 * 退款进度条
 */
class RefundProgressView : LinearLayout {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs) {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(TradeResources.LayoutIds.layout_refund_progress_view, this, true)
        container = findViewById(TradeResources.Ids.ll_refund_progress)
    }

    /**
     * True until the first item of the current list is added; setRefundProgress resets it together
     * with the container.
     */
    private var isFirstItem = true
    private val container: LinearLayout

    private fun createDivider(): View {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17218)
        return if (proxyResult.isSupported) {
            proxyResult.result as View
        } else {
            val dividerView = View(context)
            val layoutParams = LayoutParams(
                ResourceUtils.dpToPxInt(1),
                ResourceUtils.dpToPxInt(12)
            )
            // toInt truncates, so 5.5dp at density 3 (16.5px) becomes 16px.
            layoutParams.marginStart = ResourceUtils.dpToPx(5.5f).toInt()
            dividerView.layoutParams = layoutParams
            dividerView.setBackgroundColor(ResourceUtils.getViewColor(dividerView, TradeResources.ColorResources.refund_progress_divider))
            dividerView
        }
    }

    private fun addRefundItem(item: AfterSaleRefundProgressItem) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 17219).isSupported) {
            return
        }
        // Dividers go only between items: n records produce n − 1 dividers.
        if (isFirstItem) {
            container.addView(createItemView(item))
            isFirstItem = false
        } else {
            container.addView(createDivider())
            container.addView(createItemView(item))
        }
    }

    fun setRefundProgress(refundRecordList: List<AfterSaleRefundProgressItem>) {
        if (PatchProxy.proxy(arrayOf(refundRecordList), this, changeQuickRedirect, false, 17220).isSupported) {
            return
        }
        isFirstItem = true
        container.removeAllViews()
        refundRecordList.forEach { item ->
            addRefundItem(item)
        }
    }

    private fun createItemView(item: AfterSaleRefundProgressItem): View {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 17221)
        return if (proxyResult.isSupported) {
            proxyResult.result as View
        } else {
            // Inflating against container without attaching resolves the item's layout params for
            // a LinearLayout; addRefundItem adds the view afterwards.
            val view = LayoutInflater.from(context).inflate(
                TradeResources.LayoutIds.item_refund_progress,
                container,
                false
            )
            view.findViewById<TextView>(TradeResources.Ids.tv_refund_progress_title).text = item.title
            view.findViewById<TextView>(TradeResources.Ids.tv_refund_progress_time).text =
                if (DateUtils.isThisYear(item.time * 1000L))
                    item.time.formatTimestamp("MM-dd HH:mm")
                else
                    item.time.formatTimestamp("yyyy-MM-dd HH:mm")
            view
        }
    }
}
