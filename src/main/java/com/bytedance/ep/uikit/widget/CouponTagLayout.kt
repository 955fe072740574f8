/*
 * A horizontal row inflated from a coupon tag layout, holding a title and a label whose text and
 * background show the kind of coupon.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CouponTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.couponTagView, this, true)
        orientation = HORIZONTAL
    }

    fun bindCoupon(text: String?, isDiscountGoodsCoupon: Boolean, isShopCoupon: Boolean) {
        // The two booleans are passed to PatchProxy as bytes 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>(text, (if (isDiscountGoodsCoupon) 1 else 0).toByte(), (if (isShopCoupon) 1 else 0).toByte()), this, changeQuickRedirect, false, 30696).isSupported) {
            return
        }
        // A null text leaves the title empty; both views are looked up on every call, so the
        // inflated layout must contain both ids.
        findViewById<TextView>(ResourceIds.ViewIds.couponTitle).text = text
        // The discount flag wins over the shop flag. Discount and shop coupons share one
        // background, and only a coupon with neither flag gets the platform label and platform
        // background.
        if (isDiscountGoodsCoupon) {
            findViewById<TextView>(ResourceIds.ViewIds.couponTagLabel).text = "惠"
            findViewById<TextView>(ResourceIds.ViewIds.couponTagLabel).setBackgroundResource(ResourceIds.DrawableIds.couponTagBackground)
        } else {
            if (isShopCoupon) {
                findViewById<TextView>(ResourceIds.ViewIds.couponTagLabel).text = "券"
                findViewById<TextView>(ResourceIds.ViewIds.couponTagLabel).setBackgroundResource(ResourceIds.DrawableIds.couponTagBackground)
            } else {
                findViewById<TextView>(ResourceIds.ViewIds.couponTagLabel).text = "平台券"
                findViewById<TextView>(ResourceIds.ViewIds.couponTagLabel).setBackgroundResource(ResourceIds.DrawableIds.platformCouponTagBackground)
            }
        }
    }
}
