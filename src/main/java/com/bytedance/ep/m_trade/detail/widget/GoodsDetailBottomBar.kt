/*
 * Bottom bar of a goods detail page, inflated into this ConstraintLayout: a favorite animation, a
 * customer-service icon, a trial-lesson button and a buy button. Callers register click callbacks
 * through the setters, then push data through setGoodsRelativeData. That call sets the favorite
 * animation's static frame, the buy button's label and background, and whether the trial button is
 * visible. setFavoriteWithAnimator is used for a user-driven change and restarts the animation
 * from its first frame.
 */
package com.bytedance.ep.m_trade.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.i_account.extensions.ensureLogin2
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.binding.TradeLottieBinding
import com.bytedance.ep.m_trade.detail.utils.canPurchase
import com.bytedance.ep.m_trade.detail.utils.getButtonLabel
import com.bytedance.ep.m_trade.detail.utils.isOwned
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.uikit.helper.forcePlayAnimation
import com.bytedance.ep.utils.putMap
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GoodsDetailBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read at click time rather than captured in init, so a later setFavoriteClick takes effect
     * right away. While it is null, clicks on the favorite view do nothing.
     */
    private var favoriteClickListener: (() -> Unit)? = null

    private val binding by lazy { TradeLottieBinding.bind(this) }

    init {
        // Attaches the layout's children to this view. It must run before the first use of
        // binding, which happens on the next line, because bind looks those children up.
        ConstraintLayout.inflate(context, TradeResources.layout.goods_detail_bottom_bar, this)
        binding.animationView.setOnClickListener { favoriteClickListener?.invoke() }
    }

    fun setFavoriteClick(listener: (() -> Unit)?) {
        favoriteClickListener = listener
    }

    fun setCustomerServiceEntranceClick(customerServiceEntranceClickListener: View.OnClickListener?) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(customerServiceEntranceClickListener), this, changeQuickRedirect, false, 16985).isSupported) return
        // Passing null removes the icon's click listener.
        binding.iconView.setOnClickListener(customerServiceEntranceClickListener)
    }


    fun setFavoriteWithAnimator(isFavorite: Boolean) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(isFavorite), this, changeQuickRedirect, false, 16988).isSupported) return
        playFavoriteAnimation(isFavorite)
    }

    private fun playFavoriteAnimation(isFavorite: Boolean) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(isFavorite), this, changeQuickRedirect, false, 16989).isSupported) return
        // Stops any running animation and rewinds it to frame 0, so a quick second toggle starts
        // from a clean state.
        binding.animationView.apply {
            if (isAnimating) {
                cancelAnimation()
            }
            progress = 0f
        }
        // Only favoriting plays the animation. Unfavoriting just leaves the first frame showing.
        if (isFavorite) {
            binding.animationView.forcePlayAnimation()
        }
    }

    fun setGoodsRelativeData(
        skuInfo: SkuInfo?,
        cell: Cell?,
        logExtra: HashMap<String, Any>,
        clickBuyButton: (skuInfo: SkuInfo, cell: Cell) -> Unit
    ) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(skuInfo, cell, logExtra, clickBuyButton), this, changeQuickRedirect, false, 16990).isSupported) return
        // Sets the static state without animating: 1f (the last frame) when the cell marks the
        // goods as favorited, and 0f otherwise, including when cell is null.
        binding.animationView.progress = if (cell?.goods?.goodsExtra?.isFavorite == true) 1f else 0f
        (skuInfo?.getButtonLabel() ?: "立即购课" to false).let { (label, isClickable) ->
            binding.subtitleView.run {
                // A null course type is treated as value 0. Only VideoCourse and CombinationCourse
                // allow the trial button.
                val isCanService = skuInfo?.courseInfo?.courseType.let {
                    when (CourseType.fromValue(it ?: 0)) {
                        CourseType.VideoCourse, CourseType.CombinationCourse -> true
                        else -> false
                    }
                }
                val isCanTry = skuInfo?.courseInfo?.firstTrialLesson != null
                // Example: a video course with a first trial lesson and canPurchase true shows the
                // button. The same course with canPurchase false hides it.
                val canShowSecondButton =
                    isCanService && isCanTry && skuInfo?.canPurchase() == true
                isVisible = canShowSecondButton
                // The listener is set in every case, but the canShowSecondButton value captured
                // here keeps it inert while the button is hidden.
                setOnClickListener {
                    // Opens the first trial lesson once the user is logged in
                    if (canShowSecondButton) {
                        this@GoodsDetailBottomBar.context?.run {
                            ensureLogin2 {
                                RouterUtils.openCourseDetail(
                                    this@GoodsDetailBottomBar.context,
                                    skuInfo?.courseInfo,
                                    skuInfo?.courseInfo?.firstTrialLesson?.lessonIdStr ?: "",
                                    skuInfo?.isOwned() == true,
                                    extra = logExtra.putMap(hashMapOf<String, Any>("enter_from_position" to "bottom"))
                                )
                            }
                        }
                    }
                }
            }
            binding.titleView.run {
                // When skuInfo is null, the label and flag come from the fallback pair, whose flag
                // is false.
                text = label
                this.isClickable = isClickable
                // The background follows the same flag, so an unavailable purchase looks disabled.
                setBackgroundResource(if (isClickable) TradeResources.drawable.buy_button_enabled_bg else TradeResources.drawable.buy_button_disabled_bg)
                setOnClickListener {
                    // A click does nothing while cell or skuInfo is missing, so clickBuyButton
                    // only ever receives non-null values.
                    if (cell != null && skuInfo != null) {
                        clickBuyButton(skuInfo, cell)
                    }
                }

            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
