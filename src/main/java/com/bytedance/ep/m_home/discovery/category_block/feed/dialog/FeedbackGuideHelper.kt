/*
 * Shows a one-time guide mask over a feed item and opens a popup of dislike reasons positioned
 * next to that item. attachGuideMask adds the mask only while the persisted shown flag is unset,
 * and it sets that flag before the mask appears. Tapping the mask, long-pressing it or waiting
 * three seconds fades it out, and dismissMask then turns DialogSwitch off one second later. show
 * measures the item's on-screen rectangle, then calcPosition and bindReasonGrid place the popup
 * above or below the item's centre. Picking a reason deletes the item and reports the feedback.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.dialog

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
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
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.model.ItemGoodsFeedCell
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue

object FeedbackGuideHelper {
    private const val ARROW_DIRECTION_UP = 1
    private const val ARROW_DIRECTION_DOWN = 2

    /**
     * In-memory copy of the persisted flag, so the key-value store is read only until the flag is
     * first seen true in this process.
     */
    private var guideShown = false
    /**
     * True from when a mask is added until dismissMask runs; a later attachGuideMask call uses it
     * to remove the current mask instead of adding another.
     */
    private var maskVisible = false
    /**
     * Converted to pixels once, when the object is first used.
     */
    private val minItemHeight = ResourceUtils.dpToPxInt(88)

    fun attachGuideMask(itemView: View) {
        val viewGroup = itemView as? ViewGroup ?: return
        // If a mask is up and this item holds it, the call removes the mask and returns without
        // any other work.
        if (maskVisible) {
            val existingMask = viewGroup.findViewWithTag<View>("recommend_feedback_guide_mask")
            if (existingMask != null) {
                dismissMask(viewGroup, existingMask)
                return
            }
        }
        if (guideShown) {
            return
        }
        // On the first call in a process, the stored value decides whether the guide was already
        // shown earlier.
        guideShown = getValue(
            "is_showed_recommend_feedback_guide", false
        )
        if (guideShown) {
            return
        }
        // The flag is set in memory and in storage before the mask is shown, so a crash or early
        // exit still counts the guide as seen.
        guideShown = true
        putValue(true, "is_showed_recommend_feedback_guide")
        maskVisible = true
        DialogSwitch.setEnabled(true)
        // 展示蒙层
        val mask = LayoutInflater.from(viewGroup.context)
            .inflate(HomeResource.HomeCellViewTypes.guideMaskLayout, viewGroup, false)
        mask.tag = "recommend_feedback_guide_mask"
        mask.setOnClickListener { onMaskLongClick(mask, viewGroup, it) }
        // A long press clears the mask and then forwards the long press to the item itself, so the
        // item's own long-press handling still runs.
        mask.setOnLongClickListener { onItemLongClick(mask, viewGroup, itemView, it) }
        viewGroup.addView(mask)
        // 3 秒后自动移除蒙层
        viewGroup.postDelayed({ removeMaskIfAttached(viewGroup, mask) }, 3000L)
    }

    /**
     * Removes the mask at once, but DialogSwitch stays on for one more second before hideGuide
     * turns it off.
     */
    private fun dismissMask(root: ViewGroup, mask: View) {
        val handler = Handler(Looper.getMainLooper())

        handler.postDelayed({ hideGuide() }, 1000)

        maskVisible = false
        root.removeView(mask)
    }

    fun show(
        fragment: Fragment,
        itemView: View,
        cellData: ItemGoodsFeedCell?,
        deleteItemCallback: () -> Unit
    ) {
        val visibleRect = Rect()
        itemView.getGlobalVisibleRect(visibleRect)
        // Items whose visible part is too short get no popup, and the call returns without
        // reporting anything.
        if (!isItemTall(fragment, visibleRect)) return
        val position = calcPosition(visibleRect)
        showReasonDialog(itemView, position, cellData, deleteItemCallback)
    }

    /**
     * Turns DialogSwitch on for five seconds, but only while the guide has never been shown.
     */
    fun scheduleGuide() {
        if (getValue("is_showed_recommend_feedback_guide", false)) {
            return
        }

        DialogSwitch.setEnabled(true)

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            hideGuideDelayed()
        }, 5000)
    }

    private fun hideGuide() {
        DialogSwitch.setEnabled(false)
    }

    private fun hideGuideDelayed() {
        DialogSwitch.setEnabled(false)
    }

    /**
     * Works in screen coordinates taken from the global visible rect; for example top 200 and
     * bottom 600 give centerY 400, and with a max screen size of 2000 that is below 1000, so the
     * arrow points up.
     */
    private fun calcPosition(visibleRect: Rect): GuidePosition {
        // 屏幕可视区域居中坐标
        val centerX = (visibleRect.left + visibleRect.right) / 2
        val centerY = (visibleRect.top + visibleRect.bottom) / 2
        val arrowDirection =
            if (centerY < ResourceUtils.getMaxScreenSize() / 2) {
                ARROW_DIRECTION_UP
            } else {
                ARROW_DIRECTION_DOWN
            }
        return GuidePosition(centerX, centerY, arrowDirection)
    }

    /**
     * The check is strict, so at density 3 a visible height of exactly 264 px (88 dp) fails.
     */
    private fun isItemTall(fragment: Fragment, visibleRect: Rect): Boolean {
        return visibleRect.bottom - visibleRect.top > minItemHeight
    }

    private fun removeMaskIfAttached(appRoot: ViewGroup, mask: View) {
        // The three-second timer finds nothing to do if a tap or long press already removed the
        // mask.
        if (appRoot.indexOfChild(mask) == -1) return
        DislikeTracker.fadeOut(mask) {
            dismissMask(appRoot, mask)
        }
    }

    private fun onMaskLongClick(mask: View, appRoot: ViewGroup, view: View) {
        DislikeTracker.fadeOut(mask) {
            dismissMask(appRoot, mask)
        }
    }

    private fun onItemLongClick(
        mask: View,
        appRoot: ViewGroup,
        itemView: View,
        view: View?
    ): Boolean {
        DislikeTracker.fadeOut(mask) {
            dismissMask(appRoot, mask)
            itemView.performLongClick()
        }
        return true
    }

    private fun bindReasonGrid(
        popupContent: View,
        guidePosition: GuidePosition,
        reasons: List<String>,
        onClick: (View) -> Unit
    ): GuidePosition {
        popupContent.findViewById<GridView>(HomeResource.HomeIds.reasonGrid).adapter =
            ReasonAdapter(reasons, popupContent.context)
        popupContent.findViewById<GridView>(HomeResource.HomeIds.reasonGrid).setOnItemClickListener { _, view, _, _ ->
            onClick(view)
        }

        // The content is measured before it is shown so that its width, its height and the arrow's
        // height can be read; the bounds are the short and long screen sides, for a portrait
        // layout.
        popupContent.measure(
            View.MeasureSpec.makeMeasureSpec(
                ResourceUtils.getMinScreenSize(),
                View.MeasureSpec.AT_MOST
            ),
            View.MeasureSpec.makeMeasureSpec(
                ResourceUtils.getMaxScreenSize(),
                View.MeasureSpec.AT_MOST
            )
        )

        val windowWidth = popupContent.measuredWidth
        val arrowHeight = popupContent.findViewById<ImageView>(HomeResource.HomeIds.arrowImage).measuredHeight
        val posX = guidePosition.x
        val posY: Int

        // DOWN puts the popup above the item centre; for example y 1500, height 600 and arrow 20
        // give posY 910, and scaling grows from the bottom centre.
        if (guidePosition.arrowDirection == ARROW_DIRECTION_DOWN) {
            posY = guidePosition.y - popupContent.measuredHeight + arrowHeight / 2
            popupContent.findViewById<LinearLayout>(HomeResource.HomeIds.topArrowLayout).visibility = View.INVISIBLE
            popupContent.pivotX = (windowWidth / 2).toFloat()
            popupContent.pivotY = popupContent.measuredHeight.toFloat()
        } else {
            // UP puts the popup's top arrow at the item centre and scales from the top edge; the
            // unused arrow is hidden but keeps its space.
            posY = guidePosition.y - arrowHeight / 2
            popupContent.findViewById<LinearLayout>(HomeResource.HomeIds.bottomArrowLayout).visibility = View.INVISIBLE
            popupContent.pivotX = (windowWidth / 2).toFloat()
            popupContent.pivotY = 0f
        }

        // x is passed through unchanged; only y is adjusted for the popup's size.
        return GuidePosition(posX, posY, guidePosition.arrowDirection)
    }

    private fun showReasonDialog(
        appRoot: View,
        guidePosition: GuidePosition,
        cellData: ItemGoodsFeedCell?,
        deleteItemCallback: () -> Unit
    ) {
        val popup = DislikePopup(appRoot.context)
        val popupContent =
            popup.inflateContent(HomeResource.HomeCellViewTypes.reasonPopupLayout)

        val reasons = listOf(
            ResourceUtils.getString2(HomeResource.FeedbackStringResource.firstReason),
            ResourceUtils.getString2(HomeResource.FeedbackStringResource.secondReason),
            ResourceUtils.getString2(HomeResource.FeedbackStringResource.thirdReason),
            ResourceUtils.getString2(HomeResource.FeedbackStringResource.fourthReason),
            ResourceUtils.getString2(HomeResource.FeedbackStringResource.fifthReason),
        )

        val modifiedPosition =
            bindReasonGrid(
                popupContent,
                guidePosition,
                reasons
            ) { view ->
                val reason = (view as? TextView)?.text?.toString() ?: ""
                // Deleting the item and showing the toast wait for the popup to dismiss, but the
                // two reports below are sent straight away.
                popup.dismiss {
                    deleteItemCallback()
                    ToastUtils.showToastResourceWithDuration(
                        AppHolder.application,
                        HomeResource.FeedbackStringResource.feedbackToast,
                        1000
                    )
                }
                DislikeTracker.submitFeedback(reason, cellData?.goods?.goodsId)
                DislikeTracker.reportOptionClick(cellData, reason)
            }

        // Only the vertical offset comes from bindReasonGrid; the horizontal argument is a fixed
        // -1.
        popup.setContentMargins(-1, modifiedPosition.y)
        // The popup starts at scale 0 and grows to full size with an overshoot, around the pivot
        // set in bindReasonGrid.
        popup.setCallback { rootPopupView: View ->
            rootPopupView.scaleX = 0f
            rootPopupView.scaleY = 0f
            rootPopupView.animate()
                .setInterpolator(OvershootInterpolator( 1.865f))
                .setDuration(421L)
                .scaleX(1f)
                .scaleY(1f)
        }

        // The show event is reported before the popup is displayed.
        DislikeTracker.reportPopupShow(cellData)
        popup.show(appRoot)
    }

    /**
     * Coordinates are in screen pixels; arrowDirection holds one of the two ARROW_DIRECTION
     * constants.
     */
    class GuidePosition(val x: Int, val y: Int, val arrowDirection: Int)

    /**
     * Feeds the reason strings to the GridView in order, one cell per string.
     */
    class ReasonAdapter(private val datas: List<String>, private val context: Context) :
        BaseAdapter() {
        override fun getCount(): Int {
            return datas.size
        }

        override fun getItemId(p0: Int): Long {
            return (p0 / 2).toLong()
        }

        override fun getItem(p0: Int): Any {
            return datas[p0]
        }

        /**
         * A recycled TextView only gets its text replaced; a new cell is built as a fixed 96×32 dp
         * view with centred 12 dp text and the reason background.
         */
        override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
            (view as? TextView)?.let {
                val textView = it
                textView.text = datas[position]
                return textView
            }

            return TextView(
                context
            ).apply {
                setBackground(
                    ResourceUtils.getViewDrawable(
                        this,
                        HomeResource.HomeDisplayConfig.reasonBackground
                    )
                )
                layoutParams = ViewGroup.LayoutParams(ResourceUtils.dpToPxInt(96), ResourceUtils.dpToPxInt(32))
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                setTextColor(ResourceUtils.getViewColor(this, HomeResource.DrawableResource.reasonTextColor))

                text = datas[position]
            }
        }
    }
}
