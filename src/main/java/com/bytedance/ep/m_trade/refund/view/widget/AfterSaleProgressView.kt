/*
 * Draws a row of after-sale stages in a ConstraintLayout, each stage being a status icon with its
 * name beneath it and a thin divider between neighbouring icons. setAfterSaleItems clears the row
 * and feeds each item to addStage, which builds the icon and title views. addStage then either
 * anchors the first stage to the parent or links the new stage to the previously added icon, which
 * is kept in lastStageView. The links run in both directions, so icons and dividers form one
 * horizontal chain with the first icon at its head.
 */
package com.bytedance.ep.m_trade.refund.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.trade.order.AfterSaleStageItem
import com.bytedance.ep.rpc_idl.model.ep.trade.order.AfterSaleStageStatus
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 售后进度条
 */
class AfterSaleProgressView : ConstraintLayout {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Inset in pixels used as the first icon's start margin and the last icon's end margin; with a
     * single stage both sides get it, which centres that icon.
     */
    private val edgeMargin = ResourceUtils.dpToPxInt(55)
    /**
     * Icon of the stage added most recently, which addStage links the next stage to; it is null
     * before the first stage of each list.
     */
    private var lastStageView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun createTitleView(item: AfterSaleStageItem): View {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 17202)
        return if (proxyResult.isSupported) {
            proxyResult.result as View
        } else {
            val textView = TextView(context)
            textView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Sized in dip rather than sp, so the title does not follow the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            textView.setTextColor(ResourceUtils.getViewColor(textView, TradeResources.ColorResources.after_sale_stage_title))
            textView.text = item.name
            textView
        }
    }

    private fun createDivider(): View {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 17205)
        return if (proxyResult.isSupported) {
            proxyResult.result as View
        } else {
            val dividerView = View(context)
            // Needs an id because the icons on both sides constrain to it; titles get none because
            // nothing constrains to them.
            dividerView.id = generateViewId()
            // Zero width means match constraints, so the divider stretches across the whole gap
            // between its two icons.
            dividerView.layoutParams = LayoutParams(0, ResourceUtils.dpToPxInt(1))
            dividerView.setBackgroundColor(ResourceUtils.getViewColor(dividerView, TradeResources.ColorResources.after_sale_divider))
            dividerView
        }
    }

    fun setAfterSaleItems(data: List<AfterSaleStageItem>) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 17201).isSupported) {
            return
        }
        // Clearing the views and lastStageView together stops a new list from linking its first
        // stage to a removed icon.
        removeAllViews()
        lastStageView = null
        data.forEach { item ->
            addStage(item)
        }
    }

    /**
     * The previous icon gives up its end margin and now ends at the divider, and the new icon
     * takes edgeMargin against the parent, so the inset only ever follows the last stage.
     */
    private fun linkStages(iconView: View, titleView: View, dividerView: View, lastIconView: View) {
        if (PatchProxy.proxy(
                arrayOf(
                    iconView,
                    titleView,
                    dividerView,
                    lastIconView
                ), this, changeQuickRedirect, false, 17200
            ).isSupported
        ) {
            return
        }
        val iconViewId = iconView.id
        val dividerViewId = dividerView.id
        val lastIconViewId = lastIconView.id
        lastIconView.updateLayoutParams<LayoutParams> {
            endToStart = dividerViewId
            marginEnd = 0
        }
        dividerView.updateLayoutParams<LayoutParams> {
            // Each divider and icon is centred vertically on its predecessor, so every stage lines
            // up with the first icon's row.
            topToTop = lastIconViewId
            bottomToBottom = lastIconViewId
            startToEnd = lastIconViewId
            endToStart = iconViewId
        }
        iconView.updateLayoutParams<LayoutParams> {
            topToTop = lastIconViewId
            bottomToBottom = lastIconViewId
            startToEnd = dividerViewId
            endToEnd = LayoutParams.PARENT_ID
            marginEnd = edgeMargin
        }
        // Titles sit on the parent's bottom edge, centred under their own icon.
        titleView.updateLayoutParams<LayoutParams> {
            bottomToBottom = LayoutParams.PARENT_ID
            startToStart = iconViewId
            endToEnd = iconViewId
        }
    }

    private fun styleFirstStage(iconView: View, titleView: View) {
        if (PatchProxy.proxy(arrayOf(iconView, titleView), this, changeQuickRedirect, false, 17206).isSupported) {
            return
        }
        val iconViewId = iconView.id
        iconView.updateLayoutParams<LayoutParams> {
            topToTop = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            marginStart = edgeMargin
            marginEnd = edgeMargin
            // Chain style is read from the chain head only; spread-inside pins the first and last
            // icons at their margins and spreads the inner ones evenly.
            horizontalChainStyle = LayoutParams.CHAIN_SPREAD_INSIDE
        }
        titleView.updateLayoutParams<LayoutParams> {
            bottomToBottom = LayoutParams.PARENT_ID
            startToStart = iconViewId
            endToEnd = iconViewId
        }
    }

    private fun addStage(item: AfterSaleStageItem) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 17203).isSupported) {
            return
        }
        val iconView = createIconView(item)
        val titleView = createTitleView(item)
        // Local copy so the null check smart-casts for linkStages.
        val lastIconView = lastStageView
        if (lastIconView == null) {
            styleFirstStage(iconView, titleView)
        } else {
            val dividerView = createDivider()
            linkStages(iconView, titleView, dividerView, lastIconView)
            addView(dividerView)
        }
        addView(iconView)
        addView(titleView)
        lastStageView = iconView
    }

    private fun createIconView(item: AfterSaleStageItem): View {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 17204)
        return if (proxyResult.isSupported) {
            proxyResult.result as View
        } else {
            // Status is compared by its raw value; any value not matched here uses the default
            // icon.
            val icon = when (item.status) {
                AfterSaleStageStatus.FINISED.value -> TradeResources.CourseServiceIcons.ic_after_sale_stage_finished
                AfterSaleStageStatus.SUCCESS.value -> TradeResources.CourseServiceIcons.ic_after_sale_stage_success
                AfterSaleStageStatus.REJECT.value -> TradeResources.CourseServiceIcons.ic_after_sale_stage_reject
                else -> TradeResources.CourseServiceIcons.ic_after_sale_stage_default
            }
            // With FIT_XY the drawable fills the box minus padding: a NOT_FINISHED icon is 26dp
            // wide less 2×9dp, i.e. 8×8dp, and any other status is 26 less 2×7, i.e. 12×12dp.
            val layoutParams = if (item.status == AfterSaleStageStatus.NOT_FINISHED.value) {
                LayoutParams(ResourceUtils.dpToPxInt(26), ResourceUtils.dpToPxInt(8))
            } else {
                LayoutParams(ResourceUtils.dpToPxInt(26), ResourceUtils.dpToPxInt(12))
            }

            val padding = if (item.status == AfterSaleStageStatus.NOT_FINISHED.value) {
                ResourceUtils.dpToPxInt(9)
            } else {
                ResourceUtils.dpToPxInt(7)
            }

            ImageView(context).apply {
                id = generateViewId()
                setImageResource(icon)
                this.layoutParams = layoutParams
                scaleType = ImageView.ScaleType.FIT_XY
                setPadding(padding, 0, padding, 0)
            }
        }
    }
}
