/*
 * Renders a goods item's campaign price block: a countdown to the campaign end, a main price, an
 * activity-price label, a discount price and a struck-through line price, each shown or hidden
 * from the SKU's purchase info. bind is the entry point; it hides the whole view when the goods
 * has no campaign info, and otherwise starts the countdown and then updates the price layout, the
 * discount price and the origin price in that order. The companion checker's two predicates decide
 * which prices appear, with a discount price taking precedence over a line price. A
 * CountDownTimer2 holds the countdown state and is stopped on detach.
 */
package com.bytedance.ep.m_trade.detail.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.detail.utils.CountDownTimer2
import com.bytedance.ep.rpc_idl.assist.SkuInfoUtils
import com.bytedance.ep.rpc_idl.assist.format.NumberFormatter
import com.bytedance.ep.rpc_idl.model.ep.marketing_common.CampaignInfo
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.price.EPPriceView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GoodsCampaignInfoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val countDownHelper = CountDownTimer2()

    /**
     * End of the campaign in milliseconds; it stays -1 until bindCountDown sees a campaign.
     */
    private var campaignEndMillis = -1L

    /**
     * This block must stay above the findViewById properties below, because Kotlin runs
     * initializers in textual order and those lookups need the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.m_trade_view_campaign_info, this)
    }

    private val spikeRemindDayView: TextView = findViewById(R.id.spike_remind_day)

    private val priceView: EPPriceView = findViewById(R.id.price_view)

    private val countDownView: TextView = findViewById(R.id.countDown_timer)

    private val spikeGroup: Group = findViewById(R.id.spike_view_group)

    private val activityPriceView: TextView = findViewById(R.id.line_activity_price)

    private val discountPriceView: EPPriceView = findViewById(R.id.discount_price_view)

    private val originPriceView: TextView = findViewById(R.id.origin_price_line_mode)

    companion object checker {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        fun hasDiscountPrice(info: SkuInfo): Boolean {
            val result = PatchProxy.proxy(arrayOf(info), this, quickRedirect, false, 16971)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // A missing purchaseInfo or discountPrice, or any value of 0 or less, counts as no
            // discount; the return inside let exits the function directly.
            return info.purchaseInfo?.discountPrice?.let {
                return it > 0
            } ?: false
        }

        fun hasLinePrice(info: SkuInfo): Boolean {
            val result = PatchProxy.proxy(arrayOf(info), this, quickRedirect, false, 16972)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return info.purchaseInfo?.ecomLinePrice?.let {
                return it > 0
            } ?: false
        }
    }

    init {
        // Assigning the flag replaces any other paint flags the view had instead of adding to
        // them.
        originPriceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 16981).isSupported) return
        // Stopping the timer here ends its tick callbacks once the view leaves the window.
        countDownHelper.stop()
        super.onDetachedFromWindow()
    }

    private fun formatTime(integer: Int): String {
        val result = PatchProxy.proxy(arrayOf(integer), this, quickRedirect, false, 16980)
        if (result.isSupported) {
            return result.result as String
        }
        // Pads each time field to two digits, so 7 becomes "07" in the HH:MM:SS text.
        return NumberFormatter.formatWithDigits(number = integer, minIntegerDigits = 2, maxIntegerDigits = 2)
    }

    private fun updateOriginPrice(skuInfo: SkuInfo) {
        if (PatchProxy.proxy(arrayOf(skuInfo), this, quickRedirect, false, 16975).isSupported) return
        // The struck-through line price shows only when there is a line price and no discount
        // price, since the discount view covers the discounted case.
        if (checker.hasLinePrice(skuInfo) && !checker.hasDiscountPrice(skuInfo)) {
            originPriceView.visibility = VISIBLE
            skuInfo.purchaseInfo?.let {
                originPriceView.text = "${SkuInfoUtils.centsToNumber(it.ecomLinePrice)}"
            }
        } else {
            originPriceView.visibility = View.GONE
        }
    }

    private fun updateDiscountPrice(skuInfo: SkuInfo) {
        if (PatchProxy.proxy(arrayOf(skuInfo), this, quickRedirect, false, 16978).isSupported) return
        if (checker.hasDiscountPrice(skuInfo)) {
            discountPriceView.visibility = VISIBLE
            discountPriceView.discountBgColor = Color.WHITE
            // The !! calls hold because hasDiscountPrice returned true, and it can only do so when
            // purchaseInfo is non-null.
            discountPriceView.setPrice(skuInfo.purchaseInfo!!.ecomPrice, skuInfo.purchaseInfo!!.discountPrice)
        } else {
            discountPriceView.visibility = GONE
        }
    }

    private fun updatePriceLayout(skuInfo: SkuInfo) {
        if (PatchProxy.proxy(arrayOf(skuInfo), this, quickRedirect, false, 16976).isSupported) return
        val useSpikePrice = checker.hasDiscountPrice(skuInfo)
        val useLinePrice = checker.hasLinePrice(skuInfo)

        // With a discount, the main price shrinks to 14dp and the label sits 1dp up; with only a
        // line price, it uses 24dp and 3dp; with neither, the label is hidden. In every case the
        // main price is still set below.
        if (useSpikePrice) {
            priceView.originPriceFontSize = ResourceUtils.dpToPx(14f)
            priceView.originPriceUnitFontSize = ResourceUtils.dpToPx(14f)
            activityPriceView.visibility = View.VISIBLE
            activityPriceView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = ResourceUtils.dpToPxInt(1)
            }
        } else if (useLinePrice) {
            activityPriceView.visibility = View.VISIBLE
            priceView.originPriceFontSize = ResourceUtils.dpToPx(24f)
            priceView.originPriceUnitFontSize = ResourceUtils.dpToPx(14f)
            activityPriceView.visibility = View.VISIBLE
            activityPriceView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = ResourceUtils.dpToPxInt(3)
            }
        } else {
            activityPriceView.visibility = View.GONE
        }
        skuInfo.purchaseInfo?.let {
            priceView.setPrice(it.ecomPrice)
        }
    }

    private fun bindCountDown(campaignInfo: CampaignInfo?, endCallback: ((p0: Int) -> Unit)?) {
        if (PatchProxy.proxy(arrayOf(campaignInfo, endCallback), this, quickRedirect, false, 16974).isSupported) return
        if (campaignInfo?.campaign == null) {
            spikeGroup.visibility = View.GONE
            return
        }

        // endTime is in seconds; for example, 1000 becomes 1,000,000 ms.
        campaignEndMillis = campaignInfo.campaign!!.endTime * 1000
        // A non-positive end time returns without starting the timer and leaves spikeGroup's
        // visibility unchanged.
        if (campaignEndMillis <= 0) return

        // Each tick writes a day prefix only when days > 0 and then writes hours, minutes and
        // seconds; endCallback is handed to the timer for when it finishes.
        countDownHelper.setCallbacks({
            val days = it.days
            spikeRemindDayView.text = if (days > 0) "距离活动结束还有 $days" else "距离活动结束还有"
            countDownView.text =
                "${formatTime(it.hours.toInt())}:${formatTime(it.minutes.toInt())}" +
                        ":${formatTime(it.seconds.toInt())}"
        }, endCallback)
        countDownHelper.start(campaignEndMillis)
    }

    fun bind(
        goods: Goods,
        skuInfo: SkuInfo,
        endCallback: ((p0: Int) -> Unit)?
    ) {
        if (PatchProxy.proxy(arrayOf(goods, skuInfo, endCallback), this, quickRedirect, false, 16979).isSupported) return
        // When the goods has no campaign info, the whole view is hidden and none of the later
        // steps run.
        val campaignInfo = goods.goodsPurchaseInfo?.campaignInfo ?: run {
            this.visibility = View.GONE
            return
        }

        bindCountDown(campaignInfo, endCallback)

        updatePriceLayout(skuInfo)

        updateDiscountPrice(skuInfo)

        updateOriginPrice(skuInfo)
    }
}
