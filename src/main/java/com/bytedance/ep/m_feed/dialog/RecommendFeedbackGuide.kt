/*
 * Shows a feedback popup over a recommend-feed course card, plus a one-time guide mask over a
 * card. showFeedbackPopup reads the card's visible rect and checks it with canShowPopup, then
 * computePopupPosition picks a center point and direction. showFeedbackMenu then builds an
 * OverlayPopup whose content layoutFeedbackMenu fills with a FeedbackTagAdapter grid and
 * positions. showGuideMask and scheduleGuide share the stored KEY_SHOWED flag, and both turn
 * DialogSwitch on and off again after a delay. Each method except getItemId first calls
 * PatchProxy.proxy and, when that reports isSupported, returns its result instead of running the
 * body.
 */
package com.bytedance.ep.m_feed.dialog

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bytedance.ep.basebusiness.dialog.outside.DialogSwitch
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.model.ItemGoodsFeedCell
import com.bytedance.ep.m_feed.view.FeedListFragment
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 推荐页课程卡片的负反馈弹窗及首次引导遮罩
 */
object RecommendFeedbackGuide {

    /**
     * Flag read with getValue and written with putValue; once it is true, neither showGuideMask
     * nor scheduleGuide shows or enables anything again.
     */
    private const val KEY_SHOWED = "is_showed_recommend_feedback_guide"
    /**
     * 88 dp converted to pixels; canShowPopup compares it against the card's visible height, not
     * its width.
     */
    private val POPUP_WIDTH = ResourceUtils.dpToPxInt(88)
    /**
     * In-memory copy of KEY_SHOWED, so storage is read only until the flag is found true or the
     * guide is shown.
     */
    private var guideShown = false
    /**
     * True from when the mask is added until hideMask removes it; it lets a repeated showGuideMask
     * call close the mask instead of showing a new one.
     */
    private var maskShowing = false

    /**
     * Passed to every PatchProxy.proxy call made by this object and its local functions.
     */
    @JvmField
    var quickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null

    /**
     * 数据结构：弹窗位置信息
     */
    class PopupPosition(
        val x: Int,
        val y: Int,
        val direction: Int
    )

    /**
     * 计算课程卡片的中心点（如果中心点在屏幕上方区域则向下弹出，否则向上弹出）
     */
    private fun computePopupPosition(rect: Rect): PopupPosition {
        val result = PatchProxy.proxy(arrayOf(rect), this, quickRedirect, false, 11484)
        if (result.isSupported) {
            return result.result as PopupPosition
        }
        val centerX = (rect.left + rect.right) / 2
        val centerY = (rect.top + rect.bottom) / 2
        /**
         * Direction 1 means the menu opens below the center, 2 above it. For example, a rect from
         * top 400 to bottom 800 gives centerY 600, and with a max screen size of 2400 that is
         * under 1200, so the direction is 1.
         */
        val direction = if (centerY < ResourceUtils.getMaxScreenSize() / 2) 1 else 2
        return PopupPosition(centerX, centerY, direction)
    }

    /**
     * Only cards in a FeedListFragment whose pageName is "homepage_recommend" qualify, and their
     * visible height must exceed POPUP_WIDTH. At 3 px per dp that is 264 px, so a card scrolled
     * until only 200 px shows is rejected.
     */
    private fun canShowPopup(fragment: Fragment, rect: Rect): Boolean {
        val result = PatchProxy.proxy(arrayOf(fragment, rect), this, quickRedirect, false, 11490)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val listFragment = (fragment as? FeedListFragment) ?: return false
        if (listFragment.pageName != "homepage_recommend") return false
        return (rect.bottom - rect.top) > POPUP_WIDTH
    }

    /**
     * Shows each feedback tag string as a 96x32 dp centered TextView with 12 dip text, over the
     * tag background drawable.
     */
    class FeedbackTagAdapter(private val datas: List<String>, private val context: Context) : BaseAdapter() {

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun getCount(): Int {
            val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11475)
            if (result.isSupported) {
                return result.result as Int
            }
            return datas.size
        }

        override fun getItemId(position: Int) = position.toLong()

        override fun getItem(position: Int): Any {
            val result = PatchProxy.proxy(arrayOf(position), this, quickRedirect, false, 11474)
            if (result.isSupported) {
                return result.result
            }
            return datas[position]
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val result = PatchProxy.proxy(
                arrayOf(position, convertView, parent),
                this,
                quickRedirect,
                false,
                11476
            )
            if (result.isSupported) {
                return result.result as View
            }
            // A recycled view keeps the styling it got when created, so only its text needs
            // replacing; any non-TextView convertView is ignored and a new view is built.
            if (convertView is TextView) {
                convertView.text = datas[position]
                return convertView
            }
            val textView = TextView(context).also {
                it.background =
                    ResourceUtils.getViewDrawable(it, FeedResIds.FeedDrawableIds.feedback_tag_bg)
                it.layoutParams =
                    ViewGroup.LayoutParams(ResourceUtils.dpToPxInt(96), ResourceUtils.dpToPxInt(32))
                it.gravity = Gravity.CENTER
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                it.setTextColor(ResourceUtils.getViewColor(it, FeedResIds.Color2.feedback_tag_text))
            }
            textView.text = datas[position]
            return textView
        }
    }

    /**
     * 构建并渲染 OverlayPopup 内容视图：填充反馈标签、定位弹窗位置和方向。
     */
    private fun layoutFeedbackMenu(
        contentView: View,
        position: PopupPosition,
        datas: List<String>,
        onItemClick: (View?) -> Unit
    ): PopupPosition {
        val result = PatchProxy.proxy(
            arrayOf(contentView, position, datas, onItemClick),
            this,
            quickRedirect,
            false,
            11492
        )
        if (result.isSupported) {
            return result.result as PopupPosition
        }
        // The adapter order follows the list passed in, so the grid shows the tags in the order
        // showFeedbackMenu builds them.
        val gvTag = contentView.findViewById<GridView>(FeedResIds.FeedIds.gv_feedback_tag)
        gvTag.adapter = FeedbackTagAdapter(datas, contentView.context)
        // Hands the clicked cell view to onItemClick; the caller reads the tag text from it.
        contentView.findViewById<GridView>(FeedResIds.FeedIds.gv_feedback_tag)
            .setOnItemClickListener { parent, view, position, id ->
                if (PatchProxy.proxy(
                        arrayOf(parent, view, position, id),
                        this,
                        quickRedirect,
                        false,
                        11477
                    ).isSupported
                ) return@setOnItemClickListener
                onItemClick.invoke(view)
            }

        // Measures under AT_MOST screen bounds before the popup is shown, so the measured sizes
        // used for y and the pivots exist at this point.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(
                ResourceUtils.getMinScreenSize(),
                View.MeasureSpec.AT_MOST
            ),
            View.MeasureSpec.makeMeasureSpec(
                ResourceUtils.getMaxScreenSize(),
                View.MeasureSpec.AT_MOST
            )
        )
        var y: Int
        val measuredWidth = contentView.measuredWidth
        // Direction 1 puts the content top half an arrow height above the center, hides the bottom
        // arrow and pivots at the top center, so the scale-in grows downward. With y 600 and an
        // arrow 20 px tall, y becomes 590.
        if (position.direction == 1) {
            y = position.y - contentView.findViewById<ImageView>(FeedResIds.FeedIds.iv_arrow).measuredHeight / 2
            contentView.findViewById<LinearLayout>(FeedResIds.FeedIds.ll_bottom_arrow).visibility = View.INVISIBLE
            contentView.apply {
                pivotX = (measuredWidth / 2).toFloat()
                pivotY = 0f
            }
        } else {
            // Direction 2 puts the content bottom half an arrow below the center. With y 1500,
            // content height 300 and arrow 20, y becomes 1210. INVISIBLE rather than GONE keeps
            // the hidden arrow row's space, so the measured height still matches.
            y = position.y - contentView.measuredHeight + contentView.findViewById<ImageView>(FeedResIds.FeedIds.iv_arrow).measuredHeight / 2
            contentView.findViewById<LinearLayout>(FeedResIds.FeedIds.ll_top_arrow).visibility = View.INVISIBLE
            contentView.apply {
                pivotX = (measuredWidth / 2).toFloat()
                pivotY = measuredHeight.toFloat()
            }
        }
        // x is passed through unchanged; showFeedbackMenu uses only y from the returned position.
        return PopupPosition(position.x, y, position.direction)
    }

    /**
     * 展示反馈菜单。通过 [OverlayPopup] 承载弹窗，
     * 内部用 GridView 平铺展示五种反馈标签。
     */
    private fun showFeedbackMenu(
        itemView: View,
        position: PopupPosition,
        goodsCell: ItemGoodsFeedCell?,
        deleteItemCallback: () -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf(itemView, position, goodsCell, deleteItemCallback),
                this,
                quickRedirect,
                false,
                11494
            ).isSupported
        ) return
        val context = itemView.context
        // A new popup and content view are built on every call; nothing is reused between menus.
        val popup = OverlayPopup(context)
        val contentView = popup.inflateContent(FeedResIds.LayoutRes.feed_feedback_popup)
        // Five tags; this list order is the grid order.
        val datas = listOf(
            ResourceUtils.getString2(FeedResIds.StringRes.cannt_view_anymore),
            ResourceUtils.getString2(FeedResIds.StringRes.share),
            ResourceUtils.getString2(FeedResIds.StringRes.hide_advertisement),
            ResourceUtils.getString2(FeedResIds.StringRes.redo_interest),
            ResourceUtils.getString2(FeedResIds.StringRes.already_delete)
        )

        val pos = layoutFeedbackMenu(contentView, position, datas) {
            if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 11480).isSupported) {
                return@layoutFeedbackMenu
            }
            // Falls back to an empty tag name when the clicked view is not a TextView.
            val tagName = (it as? TextView)?.text?.toString() ?: ""
            // The delete callback and the thanks toast run in the dismiss callback. The feedback
            // post and click report below run right away and do not wait for the dismissal.
            popup.dismiss {
                if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11479).isSupported) {
                    return@dismiss
                }
                deleteItemCallback()
                ToastUtils.showToastResourceWithDuration(
                    AppHolder.applicationContext,
                    FeedResIds.StringRes.thanks_feedback, 1000
                )
            }
            FeedGoodsDislikeHelper.postFeedback(tagName, goodsCell?.goods?.goodsId)
            FeedGoodsDislikeHelper.reportDislikeOptionClick(goodsCell, tagName)
        }
        // Only the computed y is given to the popup, along with -1 for the other margin.
        popup.setMargins(-1, pos.y)

        // Starts the content at scale 0 and grows it to 1 over 421 ms with an overshoot, around
        // the pivot layoutFeedbackMenu set.
        popup.setOnContentInflatedListener {
            if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 11478).isSupported) {
                return@setOnContentInflatedListener
            }
            it.scaleX = 0f
            it.scaleY = 0f
            val animator = it.animate()
            animator.interpolator = OvershootInterpolator(1.865f)
            animator.duration = 421
            animator.scaleX(1f)
            animator.scaleY(1f)
        }
        // The show event is reported before the popup is actually shown.
        FeedGoodsDislikeHelper.reportDislikePopupShow(goodsCell)
        popup.show(itemView)
    }

    /**
     * 首次引导：在 ItemView 上覆盖遮罩，遮罩 3 秒后自动消失；遮罩展示中再次调用则直接移除遮罩。
     * 通过 [guideShown] + [KEY_SHOWED] 双重保证只弹一次。
     */
    fun showGuideMask(itemView: View) {
        if (PatchProxy.proxy(arrayOf(itemView), this, quickRedirect, false, 11491).isSupported) {
            return
        }

        // Clears maskShowing and detaches the mask at once, but turns DialogSwitch off only 1
        // second later on the main thread.
        fun hideMask(convertView: ViewGroup, maskView: View) {
            if (PatchProxy.proxy(
                    arrayOf(convertView, maskView),
                    this,
                    quickRedirect,
                    false,
                    11489
                ).isSupported
            ) {
                return
            }
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                if (PatchProxy.proxy(
                        arrayOf(), null, quickRedirect, true, 11495
                    ).isSupported
                ) return@postDelayed

                DialogSwitch.setEnabled(false)
            }, 1000L)
            maskShowing = false
            convertView.removeView(maskView)
        }

        // Used by the 3-second timeout; the indexOfChild check skips the fade when a tap or a
        // repeat call has already removed the mask.
        fun ViewGroup.removeMaskIfAttached(maskView: View) {
            if (PatchProxy.proxy(
                    arrayOf(this, maskView),
                    null,
                    quickRedirect,
                    true,
                    11497
                ).isSupported
            ) {
                return
            }
            if (this.indexOfChild(maskView) == -1) return
            FeedGoodsDislikeHelper.fadeOut(maskView) {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        quickRedirect,
                        false,
                        11483
                    ).isSupported
                ) return@fadeOut
                hideMask(this, maskView)
            }
        }

        // Tap handler: fades the mask out, then removes it through hideMask.
        fun ViewGroup.bindMaskDismiss(maskView: View, v: View) {
            if (PatchProxy.proxy(
                    arrayOf(maskView, this, v),
                    null,
                    quickRedirect,
                    true,
                    11488
                ).isSupported
            ) {
                return
            }
            FeedGoodsDislikeHelper.fadeOut(maskView) {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        quickRedirect,
                        false,
                        11481
                    ).isSupported
                ) return@fadeOut
                hideMask(this, maskView)
            }
        }

        // Long-press handler: after the fade it removes the mask and replays the long click on the
        // card itself. Returning true consumes the press on the mask.
        fun ViewGroup.bindLongClickDismiss(
            maskView: View,
            itemView: View,
            v: View
        ): Boolean {
            val result = PatchProxy.proxy(
                arrayOf(maskView, this, itemView, v),
                null,
                quickRedirect,
                true,
                11496
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
            FeedGoodsDislikeHelper.fadeOut(maskView) {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        quickRedirect,
                        false,
                        11482
                    ).isSupported
                ) return@fadeOut
                hideMask(this, maskView)
                itemView.performLongClick()
            }
            return true
        }

        // Only a ViewGroup can host the mask; for any other view this call does nothing.
        if (itemView is ViewGroup) {
            // A second call while the mask is up finds it by tag and removes it at once, without a
            // fade.
            if (maskShowing) {
                val convertView = itemView.findViewWithTag<View>("recommend_feedback_guide_mask")
                if (convertView != null) {
                    return hideMask(itemView, convertView)
                }
            }
            // Memory is checked first and storage second. Both are marked before the mask is
            // added, so the guide appears at most once per install.
            if (guideShown) return
            guideShown = getValue(KEY_SHOWED, false)
            if (guideShown) return
            guideShown = true
            putValue(true, KEY_SHOWED)
            maskShowing = true
            // The switch stays on while the mask shows; hideMask turns it off again.
            DialogSwitch.setEnabled(true)

            // Inflated with attachToRoot false so the layout params come from itemView, and it is
            // added explicitly below.
            val maskView = LayoutInflater.from(itemView.context)
                .inflate(FeedResIds.LayoutRes.feed_feedback_guide_mask, itemView, false)
            // This tag is how a repeat call locates the mask.
            maskView.tag = "recommend_feedback_guide_mask"

            maskView.setOnClickListener {
                itemView.bindMaskDismiss(maskView, it)
            }

            maskView.setOnLongClickListener {
                itemView.bindLongClickDismiss(maskView, itemView, it)
            }
            itemView.addView(maskView)
            // Auto-dismiss after 3 seconds if the mask is still attached.
            itemView.postDelayed({ itemView.removeMaskIfAttached(maskView) }, 3000L)
        }
    }


    /**
     * 展示课程列表维度的负反馈 Dialog
     */
    fun showFeedbackPopup(
        fragment: Fragment,
        itemView: View,
        item: ItemGoodsFeedCell?,
        deleteItemCallback: () -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf(fragment, itemView, item, deleteItemCallback),
                this,
                quickRedirect,
                false,
                11493
            ).isSupported
        ) return
        // The global visible rect covers only the on-screen part of the card, so both the height
        // check and the center use what the user can see.
        val rect = Rect()
        itemView.getGlobalVisibleRect(rect)
        if (!canShowPopup(fragment, rect)) return
        val pos = computePopupPosition(rect)
        showFeedbackMenu(itemView, pos, item, deleteItemCallback)
    }

    /**
     * 未展示过引导时开启 [DialogSwitch]，5 秒后关闭。
     */
    fun scheduleGuide() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 11486).isSupported) {
            return
        }
        // Nothing happens once the guide has been shown. This method never writes KEY_SHOWED
        // itself, so only showGuideMask ends these calls.
        val showed = getValue(KEY_SHOWED, false)
        if (showed) return

        // Turns DialogSwitch on for 5 seconds on the main thread, then off again.
        DialogSwitch.setEnabled(true)
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            if (PatchProxy.proxy(
                    arrayOf(), null, quickRedirect, true, 11485
                ).isSupported
            ) return@postDelayed

            DialogSwitch.setEnabled(false)
        }, 5000)
    }

}
