/*
 * Binds a staggered feed cell that shows a goods item with a video cover, and opens the detail
 * page when the cell is tapped. bind stores the item for the click path, attaches the holder's
 * single click listener, then fills the cover and the goods text. bindCover loads an animated,
 * static or square cover through Fresco and reports play failures. bindGoodsInfo sets title,
 * labels, price and sold count, or hides the whole view when there are no goods. A tap goes
 * through the companion's handleClick, which logs, builds tracking extras and hands a
 * DetailCardData to the detail page controller found as a dependency.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.i_detail.common.DetailCardData
import com.bytedance.ep.i_detail.common.IDetailPageController
import com.bytedance.ep.m_feed.FeedResIds.DislikeReason
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import com.bytedance.ep.m_feed.base.FeedCellViewHolder
import com.bytedance.ep.m_feed.page.FeedMarker
import com.bytedance.ep.m_feed.page.FeedPageHost
import com.bytedance.ep.m_feed.utils.FeedLogger
import com.bytedance.ep.m_feed.utils.RecommendStayTimeRecorder
import com.bytedance.ep.m_feed.view.widget.LabelGroupView
import com.bytedance.ep.rpc_idl.assist.StockUtils
import com.bytedance.ep.rpc_idl.assist.getPriceText
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.ViewUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

class StaggeredVideoGoodsViewHolder(override val containerView: View) : FeedCellViewHolder<StaggeredVideoGoodsItem>(containerView), FeedMarker {

    /**
     * Set in bind and read only by handleClick, which stops after logging the click while this is
     * still null.
     */
    private var feedItem: StaggeredVideoGoodsItem? = null

    override fun getSource(): String {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            11696
        )
        if (result.isSupported) {
            return result.result as String
        }
        // The recommend tab maps to its hot course source and every other page name reports
        // homepage_tab; handleClick repeats this same mapping.
        return if (pageName == "homepage_recommend") {
            "homepage_recommend_hot_course"
        } else {
            "homepage_tab"
        }
    }

    /**
     * Created once per holder; it passes this holder to the companion's handleClick, so a click
     * always reads the latest feedItem.
     */
    private val clickListener = View.OnClickListener { view ->
        handleClick(this, view)

    }

    override fun bind(item: StaggeredVideoGoodsItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                changeQuickRedirect,
                false,
                11695
            ).isSupported
        )
            // When the proxy handles bind, none of the steps below run, so feedItem and the click
            // listener keep their earlier values.
            return
        super.bind(item)
        feedItem = item
        itemView.setOnClickListener(clickListener)
        // The cover is handled before the goods text, and bindCover runs even if bindGoodsInfo
        // later hides the container.
        bindCover(item)
        bindGoodsInfo(item)
    }


    private fun bindCover(item: StaggeredVideoGoodsItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                changeQuickRedirect,
                false,
                11697
            ).isSupported
        )
            return
        AppLogger.debug(TAG, "bindCover  position = $position")
        // The 3:4 ratio is applied before any early return, so a cell without goods or video still
        // gets a portrait slot.
        containerView.findViewById<View>(FeedIds.coverContainer).let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "3:4"
            it.layoutParams = layoutParams
        }
        // Also done before the early returns, so it runs on every bind even when no new cover is
        // requested below.
        containerView.findViewById<SimpleDraweeView>(FeedIds.holderCover).setImageURI("")
        // A cover needs both goods and video; without either, the slot keeps 3:4 and no image is
        // requested.
        val goods = item.feedCell.item?.goods ?: return
        val video = item.feedCell.item?.video ?: return
        containerView.findViewById<View>(FeedIds.coverContainer).let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // Portrait only when strictly taller than wide: 720x1280 gives 3:4, while 1280x720 and
            // a square 720x720 both give 4:3.
            layoutParams.dimensionRatio =
                if (video.width < video.height) "3:4" else "4:3"
            it.layoutParams = layoutParams
        }
        AppLogger.debug(TAG, " position = $position , animatedCoverImage = ${item.feedCell.item?.video?.animatedCoverImage?.urlList?.firstOrNull()?.url}")
        containerView.findViewById<SimpleDraweeView>(FeedIds.holderCover).apply {
            // Passing the current controller lets Fresco reuse it on rebind. The URI tries the
            // first animated cover URL, then the first static cover URL, then the first URL of the
            // first square cover.
            controller = Fresco.newDraweeControllerBuilder()
                .setOldController(
                    containerView.findViewById<SimpleDraweeView>(FeedIds.holderCover)
                        .controller
                )
                .setUri(
                    item.feedCell.item?.video?.animatedCoverImage?.urlList?.firstOrNull()?.url
                        ?: item.feedCell.item?.video?.coverImage?.urlList?.firstOrNull()?.url
                            ?: goods.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url ?: ""
                )
                .setAutoPlayAnimations(true)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    // Proxy switch for this listener alone, separate from the companion field used
                    // by the holder's own methods.
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun onFailure(id: String?, throwable: Throwable?) {
                        if (!PatchProxy.proxy(
                                arrayOf<Any?>(id, throwable),
                                this,
                                changeQuickRedirect,
                                false,
                                11693
                            ).isSupported
                        ) {
                            super.onFailure(id, throwable)
                            AppLogger.error(TAG, "loadImage error : id = $id , throwable = $throwable")
                            // A failed load is reported as a play failure carrying the throwable's
                            // message, or an empty message when there is none.
                            FeedLogger.logCreativeCellPlayFail(
                                pageName,
                                item.feedCell.eventExt,
                                goods.goodsIdStr,
                                item.feedCell.rankIndex,
                                throwable?.message ?: ""
                            )
                        }
                    }

                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        if (!PatchProxy.proxy(
                                arrayOf<Any?>(id, imageInfo, animatable),
                                this,
                                changeQuickRedirect,
                                false,
                                11692
                            ).isSupported
                        ) {
                            // Any final image that is not animated (animated WebP or GIF) is logged
                            // as a play failure. This includes a static cover or square cover
                            // picked by the fallback chain.
                            if (animatable == null) {
                                FeedLogger.logCreativeCellPlayFail(
                                        pageName,
                                        item.feedCell.eventExt,
                                        goods.goodsIdStr,
                                        item.feedCell.rankIndex,
                                        "gif url is null"
                                )
                            }
                        }
                    }
                })
                .build()
        }
    }

    private fun bindGoodsInfo(item: StaggeredVideoGoodsItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                changeQuickRedirect,
                false,
                11698
            ).isSupported
        )
            return
        val goods = item.feedCell.goods
        // Visibility is set back to VISIBLE because a recycled holder may have been hidden by an
        // earlier cell without goods.
        if (goods != null) {
            containerView.visibility = View.VISIBLE
        }
        if (goods == null) {
            // Hides the entire cell view, not just the text rows, and leaves the name, labels,
            // price and sold count unset.
            containerView.visibility = View.GONE
            return
        }
        containerView.findViewById<TextView>(FeedIds.goodsName).text = goods.title
        // The label group receives the whole cell, not just the goods.
        containerView.findViewById<LabelGroupView>(FeedIds.labelGroup).bindFeedCell(item.feedCell)
        containerView.findViewById<TextView>(FeedIds.feedPrice).text = goods.getPriceText()
        // The sold count shows only when StockUtils reports more than zero sold; with 0 or no
        // stock info the view is INVISIBLE, which keeps its layout space.
        goods.stockInfo?.takeIf { StockUtils.getSoldStock(it) > 0 }?.let {
            containerView.findViewById<TextView>(FeedIds.soldNumber).text =
                String.format(ResourceUtils.getString2(DislikeReason.sold_number_format),
                    goods.stockInfo?.let { StockUtils.formatSoldStock(it) } ?: "")
            containerView.findViewById<TextView>(FeedIds.soldNumber).visibility = View.VISIBLE
        } ?: run {
            containerView.findViewById<TextView>(FeedIds.soldNumber).visibility = View.INVISIBLE
        }
    }

    companion object {
        private const val TAG = "StaggeredVideoGoodsViewHolder"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Kept in the companion so the listener holds no state of its own; unlike the instance
         * methods, the proxy call passes no target.
         */
        private fun handleClick(holder: StaggeredVideoGoodsViewHolder, view: View) {
            if (!PatchProxy.proxy(arrayOf<Any?>(holder, view), null, changeQuickRedirect, true, 11694).isSupported) {
                // Logged before the feedItem check, so a click is recorded even on a holder that
                // was never bound.
                holder.logCellShowOrClick()
                val source = if (holder.pageName == "homepage_recommend") {
                    "homepage_recommend_hot_course"
                } else {
                    "homepage_tab"
                }
                val item = holder.feedItem ?: return
                val goods = item.feedCell.goods
                val feedCell = item.feedCell

                // Tracking extras for the detail page: missing ids become empty strings, and a
                // missing rank index becomes -1.
                val logExtra = hashMapOf<String, Any>(
                    "enter_from" to source,
                    "source" to source,
                    "goods_id" to (goods?.goodsIdStr ?: ""),
                    "req_id" to (feedCell.requestId ?: ""),
                    "event_ext" to (feedCell.item?.eventExt ?: ""),
                    "cell_content_type" to "video",
                    "rank_index" to (feedCell.rankIndex ?:-1)
                )
                // Stay time is logged before the controller lookup, so it is recorded even when no
                // detail page opens; the recorder dependency may be null.
                FeedLogger.logRecommendStayTime(source, feedCell, "cell", holder.findDependency(RecommendStayTimeRecorder::class.java))
                // Without a detail page controller, the click ends here after logging.
                val pageController: IDetailPageController = holder.findDependency(IDetailPageController::class.java) ?: return
                // The card is built before the page fragment is resolved; if FeedPageHost or its
                // fragment is missing, the return in the second argument fires and openDetailPage
                // is never called.
                pageController.openDetailPage(DetailCardData().apply {
                    this.goods = holder.item?.feedCell?.goods
                    this.video = holder.item?.feedCell?.item?.video
                    this.cover = holder.item?.feedCell?.goods?.squareCover?.firstOrNull()
                    this.teacherName = holder.item?.feedCell?.item?.author?.name
                    this.videoDes = holder.item?.feedCell?.item?.title
                    // The rect is read from the cover container at click time, not at bind time.
                    this.cardRect = ViewUtils.getViewRect(holder.containerView.findViewById<View>(FeedIds.coverContainer))
                    this.logExtra = logExtra
                }, holder.findDependency(FeedPageHost::class.java)?.pageFragment ?: return)
            }
        }
    }

}
