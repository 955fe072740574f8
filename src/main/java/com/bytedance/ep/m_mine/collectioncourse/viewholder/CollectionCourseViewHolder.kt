/*
 * Binds one collected-goods row and keeps the enclosing SlipView's swipe state in step with flags
 * on the item. It fills in the title, cover, price, stock labels and a price-drop or coupon tag.
 * bind and bindWithPayloads run the same sequence: store the item, register listeners, then fill
 * content, message and slip state. Click handling and the SlipView callback read the stored
 * goodsItem, so they always act on the most recently bound row. State changed here (showCover,
 * showTag, isSelected) is written back onto the item, so a later rebind of a recycled holder
 * restores it.
 */
package com.bytedance.ep.m_mine.collectioncourse.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.goodsprice.PriceViewHelper
import com.bytedance.ep.basebusiness.goods.GoodsPurchaseChecker
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.utils.ext.loadImageGallery
import com.bytedance.ep.basebusiness.utils.ext.withParams
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.collectioncourse.CancelFavoriteHelper
import com.bytedance.ep.m_mine.collectioncourse.SlipView
import com.bytedance.ep.m_mine.collectioncourse.callback.CollectionEditListener
import com.bytedance.ep.rpc_idl.assist.getEffectiveMinPrice
import com.bytedance.ep.rpc_idl.assist.hasDiscountItems
import com.bytedance.ep.rpc_idl.assist.isShopCoupon
import com.bytedance.ep.rpc_idl.assist.isShopFullDiscount
import com.bytedance.ep.rpc_idl.model.ep.goods_common.GoodsStatus
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.price.EPPriceView
import com.bytedance.ep.uikit.widget.CouponTagLayout
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

class CollectionCourseViewHolder(
    override val containerView: View,
) : BaseCollectionViewHolder<CollectionGoodsItem>(containerView), View.OnClickListener {

    override fun bind(item: CollectionGoodsItem) {
        super.bind(item)
        // Must be stored before setupListeners, because the edit-mode callback and onClick read
        // goodsItem rather than a parameter.
        this.goodsItem = item
        setupListeners()
        bindContent(item)
        bindFavoriteMessage(item)
        bindSlipState(item)
    }

    override fun bindWithPayloads(item: CollectionGoodsItem, payloads: List<Any>) {
        super.bindWithPayloads(item, payloads)
        this.goodsItem = item
        setupListeners()
        bindContent(item)
        bindFavoriteMessage(item)
        bindSlipState(item)
    }

    /**
     * isSelected acts as a one-shot request to animate. Once the animation starts it is cleared,
     * so the next rebind of the same item jumps straight to its position without animating.
     */
    private fun bindSlipState(item: CollectionGoodsItem) {
        // The check mark mirrors showCover, which toggleSelect writes whenever the row is ticked
        // or unticked.
        ivItemSelect.isSelected = item.showCover
        if (item.isEditable) {
            if (item.isSelected) {
                (containerView as? SlipView)?.animatePeek()
                item.isSelected = false
            } else {
                (containerView as? SlipView)?.setPeekTranslation()
            }
            // Clearing showTag in edit mode keeps the row from springing back to its swiped-open
            // position after edit mode ends.
            item.showTag = false
            val layoutParams = tvGoodTitle.layoutParams as RelativeLayout.LayoutParams
            // Reserves 32dp beside the title for the edit control; the check avoids reassigning
            // layoutParams on every bind.
            if (layoutParams.rightMargin == 0) {
                layoutParams.rightMargin = ResourceUtils.dpToPxInt(32)
                tvGoodTitle.layoutParams = layoutParams
            }
        } else {
            // Outside edit mode, showTag marks a row the user swiped open, so a recycled holder
            // reopens it; otherwise translations are reset.
            if (item.isSelected) {
                (containerView as? SlipView)?.animateReset()
                item.isSelected = false
            } else if (item.showTag) {
                (containerView as? SlipView)?.setOpenTranslation()
            } else {
                (containerView as? SlipView)?.resetTranslations()
            }
            val layoutParams = tvGoodTitle.layoutParams as RelativeLayout.LayoutParams
            if (layoutParams.rightMargin > 0) {
                layoutParams.rightMargin = 0
                tvGoodTitle.layoutParams = layoutParams
            }
        }
        //统一对containerView进行编辑模式的标记
        (containerView as? SlipView)?.setPrepareDelete(item.isEditable)
    }

    private fun bindFavoriteMessage(item: CollectionGoodsItem) {
        // The holder is recycled, so any tag from a previous item is removed before a new one is
        // added.
        flCollectMessage.removeAllViews()
        val favoritePrice = item.goods?.goodsExtra?.favoritePrice ?: 0L
        val isDiscount = PriceViewHelper.isDiscountGoods(item.goods)
        // The price-drop note wins over the coupon tag. Example: a favoritePrice of 5900 and an
        // effective minimum of 4900 give (5900-4900)/100.0 = 10.0 in the text. With no goods both
        // sides are 0, so nothing is shown.
        if (favoritePrice > (item.goods?.getEffectiveMinPrice() ?: 0L)) {
            // itemPosition records which message was shown: 0 for the price drop, 1 for the coupon
            // tag.
            itemPosition = 0
            val layoutFavoriteMessage =
                LayoutInflater.from(item.context).inflate(R.layout.layout_favorite_message, null)
            layoutFavoriteMessage.findViewById<TextView>(R.id.tvFavoriteMessage).text =
                "距离收藏时降价 ${(favoritePrice - (item.goods?.getEffectiveMinPrice() ?: 0L)) / 100.0}元"
            flCollectMessage.addView(layoutFavoriteMessage)
        } else if (isDiscount) {
            // Only the first discount item becomes a tag; a null or empty list adds nothing.
            item.goods?.goodsPurchaseInfo?.discountItems?.firstOrNull()?.let {
                itemPosition = 1
                val couponTagLayoutContainer = CouponTagLayout(context2).apply {
                    bindCoupon(it.activityDesc, it.isShopFullDiscount(), it.isShopCoupon())
                }
                flCollectMessage.addView(couponTagLayoutContainer)
            }
        }
    }

    /**
     * Runs on every bind, so each rebind installs a fresh edit-mode callback on the SlipView.
     */
    private fun setupListeners() {
        btnCancelCollect.setOnClickListener(this)
        clContent.setOnClickListener(this)
        flItemSelect.setOnClickListener(this)
        (containerView as? SlipView)?.let {
            it.setPrepareDeleteListener(object : CollectionEditListener {
                // Reports the row's checked state by goodsId (0 when goods is missing) and mirrors
                // it into showTag. The content click branch relies on showTag to decide whether to
                // close the swipe.
                override fun onEditModeChanged(editMode: Boolean) {
                    goodsItem?.listener?.onItemChecked(editMode, goodsItem?.goods?.goodsId ?: 0)
                    goodsItem?.showTag = editMode
                }
            })
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            //点击了左侧的对勾，勾选或者取消勾选
            R.id.flItemSelect -> {
                toggleSelect()
            }
            //点击删除
            R.id.btnCancelCollect -> {
                //点击删除前检测一下网络状态是否正常
                if (!BaseNetworkUtils.c(containerView.context)) {
                    // When offline, only a toast is shown and nothing on the item or listener
                    // changes.
                    Toast.makeText(
                        containerView.context,
                        ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                //移除当前item tag状态
                goodsItem?.listener?.onItemChecked(false, goodsItem?.goods?.goodsId ?: 0)
                // The tag is cleared and the listener is notified before the cancel request is
                // sent.
                goodsItem?.showTag = false
                goodsItem?.listener?.onItemAdded(goodsItem as DiffableItem)
                // Cancels a single favorite as a one-element list; a missing goods id is sent as
                // 0L.
                CancelFavoriteHelper.cancelFavorites(listOf(goodsItem?.goods?.goodsId ?: 0L))
            }
            //点击item内容部分
            R.id.clContent -> {
                // In edit mode, tapping the content behaves like tapping the check mark.
                if (goodsItem?.isEditable == true) {
                    toggleSelect()
                } else {
                    //如果右滑后点击内容区域则收缩
                    if (goodsItem?.showTag == true) {
                        (v.parent as? SlipView)?.animateClose()
                    } else {
                        openGoodsDetail()
                    }
                }
            }
        }
    }

    /**
     * Flips the check mark and showCover together. Ticking reports the goodsId through
     * onItemDeleted and unticking through onItemClicked. With no goods, only the view and the
     * cover flag change.
     */
    private fun toggleSelect() {
        if (ivItemSelect.isSelected) {
            ivItemSelect.isSelected = false
            //取消当前item头像覆盖
            goodsItem?.showCover = false
            if (goodsItem?.goods == null) {
                return
            }
            goodsItem?.listener?.onItemClicked(goodsItem?.goods?.goodsId ?: 0)
        } else {
            ivItemSelect.isSelected = true
            //覆盖当前item头像
            goodsItem?.showCover = true
            if (goodsItem?.goods == null) {
                return
            }
            goodsItem?.listener?.onItemDeleted(goodsItem?.goods?.goodsId ?: 0)
        }
    }

    /**
     * The status check comes first, so an off-shelf item shows the off-shelf label even when it
     * still has stock.
     */
    private fun bindContent(item: CollectionGoodsItem) {
        tvGoodTitle.text = item.goods?.title ?: "名字信息获取失败"
        sdvGoodImage.loadImageGallery(item.goods?.squareCover)
        containerView.findViewById<View>(R.id.campaignGoodsLabel).visibility =
            if (PriceViewHelper.isSeckillGoods(item.goods)) View.VISIBLE else View.GONE
        PriceViewHelper.bindPrice(tvGoodPrice, item.goods)
        // Both labels are hidden first because the holder is reused; only the branches below show
        // them again.
        tvGoodNum.visibility = View.GONE
        containerView.findViewById<View>(R.id.tvTrySeeLabel).visibility = View.GONE
        // An off-shelf item shows a "studied" count; the other branches show a "studying" count.
        if (item.goods?.status != GoodsStatus.OnSale.value) {
            tvGoodNum.visibility = View.VISIBLE
            tvGoodNum.isSelected = false
            tvGoodNum.text = ResourceUtils.getString(R.string.goods_off_shelf)
            tvStudyNum.text =
                "${item.goods?.goodsExtra?.studyStudentNumber ?: 0}人学过"
            goodMessageMantle.visibility = View.VISIBLE
        } else if ((item.goods?.stockInfo?.availableStock ?: 0) <= 0) {
            tvGoodNum.visibility = View.VISIBLE
            tvGoodNum.isSelected = false
            tvGoodNum.text = ResourceUtils.getString(R.string.goods_sold_out)
            tvStudyNum.text =
                "${item.goods?.goodsExtra?.studyStudentNumber ?: 0}人在学"
            goodMessageMantle.visibility = View.VISIBLE
        } else {
            val availableStock = item.goods?.stockInfo?.availableStock ?: Long.MAX_VALUE
            //库存不超过20个时展示提醒
            if (availableStock <= 20) {
                tvGoodNum.visibility = View.VISIBLE
                tvGoodNum.isSelected = true
                tvGoodNum.text =
                    "仅剩${item.goods?.stockInfo?.availableStock}名额"
                tvStudyNum.text =
                    "${item.goods?.goodsExtra?.studyStudentNumber ?: 0}人在学"
                goodMessageMantle.visibility = View.GONE
            } else {
                tvStudyNum.text =
                    "${item.goods?.goodsExtra?.studyStudentNumber ?: 0}人在学"
                goodMessageMantle.visibility = View.GONE
                // The try-see label appears only for on-sale items with more than 20 in stock, and
                // only when the experiment is enabled and the goods has a pending course SKU.
                if (DataPlatformExperiments.getTrySeeLabelConfig(true).isEnabled()) {
                    containerView.findViewById<View>(R.id.tvTrySeeLabel).visibility =
                        if (GoodsPurchaseChecker.hasPendingCourseSku(item.goods)) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Each lookup is cached per holder on first use, so findViewById runs once per view.
     */
    private val tvGoodTitle by lazy {
        containerView.findViewById<TextView>(R.id.tvGoodTitle)
    }

    private val sdvGoodImage by lazy {
        containerView.findViewById<SimpleDraweeView>(R.id.sdvGoodImage)
    }

    private val tvGoodNum by lazy {
        containerView.findViewById<TextView>(R.id.tvGoodNum)
    }

    private val tvStudyNum by lazy {
        containerView.findViewById<TextView>(R.id.tvStudyNum)
    }

    private val tvGoodPrice by lazy {
        containerView.findViewById<EPPriceView>(R.id.tvGoodPrice)
    }

    private val flCollectMessage by lazy {
        containerView.findViewById<FrameLayout>(R.id.flCollectMessage)
    }

    private val goodMessageMantle by lazy {
        containerView.findViewById<View>(R.id.goodMessageMantle)
    }

    private val ivItemSelect by lazy {
        containerView.findViewById<ImageView>(R.id.ivItemSelect)
    }

    private val btnCancelCollect by lazy {
        containerView.findViewById<Button>(R.id.btnCancelCollect)
    }

    private val flItemSelect by lazy {
        containerView.findViewById<FrameLayout>(R.id.flItemSelect)
    }

    private val clContent by lazy {
        containerView.findViewById<ConstraintLayout>(R.id.clContent)
    }

    /**
     * Set on every bind and read by all click paths; it stays null until the first bind.
     */
    private var goodsItem: CollectionGoodsItem? = null

    private fun openGoodsDetail() {
        // reportEvent runs before navigation begins.
        reportEvent(false)
        // is_coupon is "1" only when goods exists and has discount items.
        val isCoupon = goodsItem?.goods?.run { hasDiscountItems() } == true
        // The version template turns a missing goods into the string "null".
        val logExtra = linkedMapOf<String, Any>(
            "cell_id" to (goodsItem?.goods?.goodsIdStr ?: ""),
            "cell_type" to "9",
            "version" to "${goodsItem?.goods?.version}",
            "loggerExtraKey" to hashMapOf<String, Any>(
                "is_coupon" to if (isCoupon) "1" else "0",
                "enter_from" to "collect",
                "source" to (goodsItem?.extras?.get("source") ?: "")
            ).also {
                // putAll runs last, so any key that buildLogExtras returns replaces is_coupon,
                // enter_from or source.
                it.putAll(buildLogExtras())
            }
        )
        // Opens the lesson detail route with logExtra attached as parameters.
        SmartRouter.buildRoute(context2, "//detail/lesson_detail")
            .withParams(logExtra)
            .open()
    }

}
