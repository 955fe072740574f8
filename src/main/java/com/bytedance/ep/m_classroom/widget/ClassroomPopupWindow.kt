/*
 * Builds, positions and animates a bubble-style popup anchored to a view. showPopup inflates the
 * content, picks a background and a vertical side from a location code, and measures the content.
 * From that measurement it computes a pivot point and drop-down offsets, then shows the window
 * only while the hosting ClassroomActivity is alive. The pivot is kept in instance fields, so the
 * overridden showAsDropDown can spring-scale the bubble from 0 to 1 around it. dismiss fades the
 * content out and closes the real window only when that fade ends.
 */
package com.bytedance.ep.m_classroom.widget

import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.PopupWindowCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.root.ClassroomActivity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The window is sized by its constructor arguments, and showPopup passes either a width derived
 * from maxWidth or WRAP_CONTENT.
 */
class ClassroomPopupWindow(contentView: View, width: Int, height: Int) :
    PopupWindow(contentView, width, height) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Has only source retention and no value list, so any Int is accepted as a location code.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Location

        /**
         * Location 1 maps to the start-tail background, 2 to the end-tail, 5 to the top-end and
         * every other code to the centred background.
         */
        private fun getBackgroundRes(@Location location: Int): Int {
            return when (location) {
                1 -> ClassroomResources.Drawable2.bg_classroom_popup_start
                2 -> ClassroomResources.Drawable2.bg_classroom_popup_end
                5 -> ClassroomResources.Drawable2.bg_classroom_popup_top_end
                else -> ClassroomResources.Drawable2.bg_classroom_popup_center
            }
        }

        // Locations 0, 1 and 2 place the popup below the anchor, all others above it
        private fun toGravity(@Location location: Int): Int {
            return when (location) {
                0, 1, 2 -> Gravity.BOTTOM
                else -> Gravity.TOP
            }
        }

        /**
         * Returns the popup whether or not it was shown, and returns null only when the anchor has
         * no context or the proxy hook supplies null. x and y are where the pivot should land
         * relative to the anchor's drop-down origin.
         */
        fun showPopup(
            anchor: View,
            x: Int,
            y: Int,
            @Location location: Int = 0,
            maxWidth: Int? = null,
            title: SpannableString? = null,
            subtitle: String? = null
        ): ClassroomPopupWindow? {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(anchor, x, y, location, maxWidth, title, subtitle),
                this, changeQuickRedirect, false, 10596
            )
            if (result.isSupported) {
                return result.result as ClassroomPopupWindow?
            }
            return anchor.context?.let { context ->
                val getMaxWidth = maxWidth?.let { ResourceUtils.dpToPx(it + 10, context).toInt() }
                ClassroomPopupWindow(
                    contentView = LayoutInflater.from(context)
                        .inflate(ClassroomResources.Layout2.classroom_popup_window, null, false),
                    width = getMaxWidth ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    contentView.findViewById<ConstraintLayout>(
                        ClassroomResources.Id.popup_container).setBackgroundResource(
                        getBackgroundRes(
                            location
                        )
                    )
                    // For popups drawn above the anchor the top and bottom paddings are swapped,
                    // so the inset that was below the bubble moves above it.
                    if (toGravity(location) == Gravity.TOP) {
                        contentView.setPadding(
                            contentView.paddingStart,
                            contentView.paddingBottom,
                            contentView.paddingEnd,
                            contentView.paddingTop
                        )
                    }
                    if (title.isNullOrEmpty()) {
                        contentView.findViewById<TextView>(ClassroomResources.Id.tv_popup_title).visibility =
                                View.GONE
                    } else {
                        contentView.findViewById<TextView>(ClassroomResources.Id.tv_popup_title).text =
                                title
                        contentView.findViewById<TextView>(ClassroomResources.Id.tv_popup_title).visibility =
                                View.VISIBLE
                    }
                    if (subtitle.isNullOrEmpty()) {
                        contentView.findViewById<TextView>(ClassroomResources.Id.tv_popup_subtitle).visibility =
                                View.GONE
                    } else {
                        contentView.findViewById<TextView>(ClassroomResources.Id.tv_popup_subtitle).text =
                                subtitle
                        contentView.findViewById<TextView>(ClassroomResources.Id.tv_popup_subtitle).visibility =
                                View.VISIBLE
                    }
                    // The popup's own nullable pivotX and pivotY fields are set in this block, not
                    // a View's.
                    animatedView = contentView.findViewById(ClassroomResources.Id.popup_container)
                    // Style 0 switches off the window's default animation, so only the spring
                    // scale in showAsDropDown and the fade in dismiss run.
                    animationStyle = 0
                    isOutsideTouchable = true
                    // Measures before showing so the content size can drive the pivot and offsets;
                    // the width is exact only when maxWidth was given.
                    contentView.measure(
                        getMaxWidth?.let { View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY) }
                            ?: View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )
                    val contentWidth = contentView.measuredWidth
                    val contentHeight = contentView.measuredHeight
                    // The horizontal pivot sits where the tail of each background is drawn: 28.5dp
                    // from the left for 1, 28.5dp from the right for 2, 46.5dp from the right for
                    // 5, otherwise the centre (a 300px content gives 150).
                    pivotX = when (location) {
                        1 -> ResourceUtils.dpToPx(28.5f, context)
                        2 -> contentWidth.toFloat() - ResourceUtils.dpToPx(28.5f, context)
                        5 -> contentWidth.toFloat() - ResourceUtils.dpToPx(46.5f, context)
                        else -> contentWidth / 2f
                    }
                    // Above the anchor the pivot is at the bubble's lower edge, just above the
                    // swapped bottom padding. Below the anchor it is at the top edge.
                    pivotY = if (toGravity(location) == Gravity.TOP) {
                        contentHeight.toFloat() - contentView.paddingTop
                    } else 0f

                    // Shifting left by the pivot puts the pivot at x, e.g. pivotX 150 and x 400
                    // give offsetX 250. Above the anchor, offsetY also moves up by the content
                    // height plus the anchor height, so the popup ends above the anchor instead of
                    // under it.
                    val offsetX = -pivotX!!.toInt() + x
                    val offsetY = (if (toGravity(location) == Gravity.TOP) -contentHeight - anchor.measuredHeight else 0) + y

                    // Showing a window for an activity that is destroyed or finishing is skipped,
                    // and the popup is then returned without being shown.
                    val activity = anchor.context as? ClassroomActivity
                    if (activity != null && !activity.isDestroyed) {
                        val classroomActivity = anchor.context as? ClassroomActivity
                        if (classroomActivity != null && !classroomActivity.isFinishing) {
                            // Uses gravity 0, and the call reaches the overridden showAsDropDown
                            // below so the spring scale starts.
                            PopupWindowCompat.showAsDropDown(this, anchor, offsetX, offsetY, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * The view that is scaled in when shown; it is set by showPopup to the popup container.
     */
    private var animatedView: View? = null
    /**
     * The pivots stay null unless showPopup set them; showAsDropDown then falls back to half the
     * window's width and height.
     */
    private var pivotX: Float? = null
    private var pivotY: Float? = null
    /**
     * Held here instead of in PopupWindow, so it fires when dismissal starts rather than after the
     * window closes.
     */
    private var dismissListener: OnDismissListener? = null

    /**
     * The isDismissing guard makes repeated calls during the 180 ms fade no-ops. The listener is
     * told first, then the real PopupWindow.dismiss runs only when the fade's end callback fires,
     * after which the flag is cleared.
     */
    override fun dismiss() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 10604).isSupported) {
            return
        }
        if (isDismissing) return
        dismissListener?.onDismiss()
        isDismissing = true
        quickAnimate {
            together {
                duration = 180L
                interpolator = LinearInterpolator()
                animate {
                    setTargets(listOf(contentView))
                    animateAlpha()
                }
            }
            setOnEnd {
                super@ClassroomPopupWindow.dismiss()
                isDismissing = false
            }
        }.start()
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        dismissListener = onDismissListener
    }

    /**
     * True from the start of the fade until the underlying window has been dismissed.
     */
    private var isDismissing = false

    /**
     * After the window is shown, the target starts at scale 0 and springs to 1 on both axes with
     * the same stiffness and damping, growing out of the stored pivot.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(anchor, xoff, yoff, gravity), this, changeQuickRedirect, false, 10603).isSupported) {
            return
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        animatedView?.apply {
            pivotX = this@ClassroomPopupWindow.pivotX ?: this@ClassroomPopupWindow.width.toFloat() / 2
            pivotY = this@ClassroomPopupWindow.pivotY ?: this@ClassroomPopupWindow.height.toFloat() / 2
            scaleX = 0f
            scaleY = 0f
            SpringAnimation(this, DynamicAnimation.SCALE_X, 1f).apply {
                spring.setStiffness(469.545f)
                spring.setDampingRatio(0.781f)
                setStartVelocity(0f)
                start()
            }
            SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f).apply {
                spring.setStiffness(469.545f)
                spring.setDampingRatio(0.781f)
                setStartVelocity(0f)
                start()
            }
        } ?: (animatedView ?: contentView)?.apply {
            pivotX = this@ClassroomPopupWindow.pivotX ?: this@ClassroomPopupWindow.width.toFloat() / 2
            pivotY = this@ClassroomPopupWindow.pivotY ?: this@ClassroomPopupWindow.height.toFloat() / 2
            scaleX = 0f
            scaleY = 0f
            SpringAnimation(this, DynamicAnimation.SCALE_X, 1f).apply {
                spring.setStiffness(469.545f)
                spring.setDampingRatio(0.781f)
                setStartVelocity(0f)
                start()
            }
            SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f).apply {
                spring.setStiffness(469.545f)
                spring.setDampingRatio(0.781f)
                setStartVelocity(0f)
                start()
            }
        }
    }
}
