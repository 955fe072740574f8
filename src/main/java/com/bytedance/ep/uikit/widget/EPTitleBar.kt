/*
 * Builds a title bar from an inflated layout holding a title text, a divider and four icon slots,
 * two on each side. The constructor applies XML attributes for the title text, size (17dp by
 * default), gravity, color, divider and icons. The first left slot defaults to a back drawable,
 * and clicking it calls onBackPressed when the context is an Activity. Slots are addressed by
 * IconPosition integers. Every change to an icon's drawable or visibility recomputes the title's
 * side padding from the visible icons, and child views are looked up by id on each access.
 */
package com.bytedance.ep.uikit.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.uikit.ResourceIds.DrawableIds
import com.bytedance.ep.uikit.ResourceIds.LayoutIds
import com.bytedance.ep.uikit.ResourceIds.StyleableIds
import com.bytedance.ep.uikit.ResourceIds.ViewIds
import com.bytedance.ep.uikit.base.ResourceUtils
import kotlin.math.max

class EPTitleBar constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Inflation must come first because every setter below finds its child views by id.
        LayoutInflater.from(context).inflate(LayoutIds.ep_title_bar, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableIds.EPTitleBar, defStyleAttr, 0)
        setTitle(typedArray.getString(StyleableIds.EPTitleBar_title))
        // The size is a pixel dimension; the 17dp fallback is converted to pixels.
        setTitleSize(typedArray.getDimension(StyleableIds.EPTitleBar_titleSize, ResourceUtils.dpToPx(17f)))
        // The default value 1 selects CENTER_HORIZONTAL in setTitleGravity.
        setTitleGravity(typedArray.getInt(StyleableIds.EPTitleBar_titleGravity, 1))
        setTitleColor(
            typedArray.getColor(
                StyleableIds.EPTitleBar_titleColor,
                Color.parseColor("#272D42")
            )
        )
        setShowDivider(typedArray.getBoolean(StyleableIds.EPTitleBar_showDivider, true))
        // The first left slot falls back to DrawableIds.ic_back. Only a positive id is applied, so
        // an id of 0 leaves the slot as inflated.
        val leftIconRes = typedArray.getResourceId(
            StyleableIds.EPTitleBar_leftIcon1,
            DrawableIds.ic_back
        )
        if (leftIconRes > 0) {
            setIconFromAttr(IconPosition.LEFT, leftIconRes)
        }

        // The remaining slots default to 0, so they stay untouched unless an attribute names a
        // drawable.
        val leftTwoIconRes = typedArray.getResourceId(StyleableIds.EPTitleBar_leftIcon2, 0)
        if (leftTwoIconRes > 0) {
            setIconFromAttr(IconPosition.LEFT_TWO, leftTwoIconRes)
        }

        val rightIconRes = typedArray.getResourceId(StyleableIds.EPTitleBar_rightIcon1, 0)
        if (rightIconRes > 0) {
            setIconFromAttr(IconPosition.RIGHT, rightIconRes)
        }
        val rightTwoIconRes = typedArray.getResourceId(StyleableIds.EPTitleBar_rightIcon2, 0)
        if (rightTwoIconRes > 0) {
            setIconFromAttr(IconPosition.RIGHT_TWO, rightTwoIconRes)
        }

        typedArray.recycle()
        // Installed after the icons are set; a later setIconClickListener(LEFT, ...) replaces it.
        // It acts only when the context itself is an Activity.
        setIconClickListener(IconPosition.LEFT) {
            if (context is Activity) {
                context.onBackPressed()
            }
        }
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * Interprets the value as raw pixels, not sp.
     */
    fun setTitleSize(titleSize: Float) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
    }

    fun setTitleColor(titleColor: Int) {
        titleView.setTextColor(titleColor)
    }

    /**
     * Resolves the resource through ResourceUtils.getViewDrawable for this view, then goes through
     * setIconDrawable, so a null result hides the slot.
     */
    fun setIconFromAttr(position: Int, drawableId: Int) {
        setIconDrawable(position, ResourceUtils.getViewDrawable(this, drawableId))
    }

    /**
     * Maps 0, 1 and 2 to CENTER, CENTER_HORIZONTAL and CENTER_VERTICAL; any other value leaves the
     * gravity as inflated.
     */
    private fun setTitleGravity(titleGravity: Int) {
        when (titleGravity) {
            0 -> {
                titleView.gravity = Gravity.CENTER
            }
            1 -> {
                titleView.gravity = Gravity.CENTER_HORIZONTAL
            }
            2 -> {
                titleView.gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

    /**
     * Reports the slot's position to the listener; with a null listener the click is ignored.
     */
    private fun onIconClicked(listener: ((Int) -> Unit)?, position: Int, view: View) {
        if (listener != null) {
            listener.invoke(position)
        }
    }

    private val titleView: TextView
        get() = findViewById(ViewIds.title_text)

    /**
     * An unknown position is ignored. A null drawable hides the slot, and the padding is
     * recomputed because the icon widths changed.
     */
    fun setIconDrawable(position: Int, drawable: Drawable?) {
        val iconVieew = getIconView(position)
        if (iconVieew != null) {
            iconVieew.visibility = if (drawable == null) View.GONE else View.VISIBLE
            iconVieew.setImageDrawable(drawable)
            updateTitlePadding()
        }
    }

    // icons without a drawable stay hidden
    fun setIconVisible(position: Int, visible: Boolean) {
        val iconView = getIconView(position)
        if (iconView?.drawable == null) {
            return
        }
        iconView.visibility = if (visible) View.VISIBLE else View.GONE
        updateTitlePadding()
    }

    // keeps the title centered by padding both sides with the wider icon group
    private fun updateTitlePadding() {
        // For example, a 24px left icon with 8px margins on each side gives 40. With both right
        // icons GONE, the right side is 0, so both paddings are 40px plus 32dp.
        val leftWidth = getIconWidth(leftIcon) + getIconWidth(leftTwoIcon)
        val rightWidth = getIconWidth(rightIcon) + getIconWidth(rightTwoIcon)
        val width = max(leftWidth, rightWidth) + ResourceUtils.dpToPxInt(32)
        titleView.setPadding(width, 0, width, 0)
    }

    /**
     * Uses the layout-param width and start/end margins rather than the measured width, so it
     * works before layout. GONE counts as 0, while INVISIBLE still counts.
     */
    private fun getIconWidth(view: ImageView) = if (view.visibility == View.GONE) {
        0
    } else {
        (view.layoutParams as LinearLayout.LayoutParams).run { width + marginStart + marginEnd }
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden divider takes no space.
     */
    fun setShowDivider(showDivider: Boolean) {
        findViewById<View>(ViewIds.divider).visibility =
            if (showDivider) View.VISIBLE else View.GONE
    }

    private val leftIcon: ImageView
        get() = findViewById(ViewIds.left_icon_1)

    private val leftTwoIcon: ImageView
        get() = findViewById(ViewIds.left_icon_2)

    private val rightIcon: ImageView
        get() = findViewById(ViewIds.right_icon_1)

    private val rightTwoIcon: ImageView
        get() = findViewById(ViewIds.right_icon_2)

    /**
     * An unknown position is ignored. Setting a click listener also makes the icon clickable, even
     * when the listener passed is null.
     */
    fun setIconClickListener(position: Int, listener: ((Int) -> Unit)?) {
        val iconView = getIconView(position)
        if (iconView != null) {
            iconView.setOnClickListener { view ->
                onIconClicked(listener, position, view)
            }
        }
    }


    /**
     * Returns null for any value that is not one of the four IconPosition constants.
     */
    private fun getIconView(position: Int): ImageView? {
        return when (position) {
            IconPosition.LEFT -> leftIcon
            IconPosition.LEFT_TWO -> leftTwoIcon
            IconPosition.RIGHT -> rightIcon
            IconPosition.RIGHT_TWO -> rightTwoIcon

            else -> null
        }
    }

    /**
     * The sign picks the side (negative is left, positive is right) and the magnitude picks the
     * first or second slot on that side.
     */
    companion object IconPosition {
        const val RIGHT_TWO: Int = 2
        const val RIGHT: Int = 1
        const val LEFT_TWO: Int = -2
        const val LEFT: Int = -1
    }
}
