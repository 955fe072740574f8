/*
 * Builds a horizontal tab item made of a title view with an optional small tip text to its right.
 * Content bounds and scroll-progress callbacks all go to the title view, so anything positioned
 * from these bounds covers only the title. Selection changes also switch the tip between its
 * normal and selected colors. The tip starts hidden and appears only once setRightTipText receives
 * non-empty text.
 */
package com.bytedance.ep.uikit.pagerindicator

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.ep.uikit.R
import com.bytedance.ep.uikit.base.ResourceUtils

class TitleWithRightTipView(context: Context) : LinearLayout(context, null, 0), PagerIndicatorItem {

    val simpleTitleView = SimpleTitleView(context)
    val rightTipTv = TextView(context)

    /**
     * Size in dp, applied to the tip only once in init, so changing it later does not restyle the
     * tip.
     */
    var rightTipTextSize = 11f
    /**
     * The normal color is applied in init; both colors are read again on every select and
     * deselect, so changes show from the next selection change.
     */
    var rightTipNormalTextColor = ContextCompat.getColor(context, R.color.right_tip_normal_text)
    var rightTipSelectedTextColor = ContextCompat.getColor(context, R.color.right_tip_selected_text)

    /**
     * Read only once in init as the tip's left margin; assigning it afterwards does not move the
     * tip.
     */
    var spaceBetweenTitleAndRightTip = ResourceUtils.dpToPxInt(4)

    init {
        orientation = HORIZONTAL
        addView(simpleTitleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })
        addView(rightTipTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            leftMargin = spaceBetweenTitleAndRightTip
            gravity = Gravity.CENTER_VERTICAL
        })
        rightTipTv.visibility = View.GONE
        rightTipTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightTipTextSize)
        rightTipTv.setTextColor(rightTipNormalTextColor)
    }

    override fun getContentBottom(): Int {
        return simpleTitleView.getContentBottom()
    }

    override fun getContentRight(): Int {
        return simpleTitleView.getContentRight()
    }

    override fun getContentTop(): Int {
        return simpleTitleView.getContentTop()
    }

    override fun getContentLeft(): Int {
        return simpleTitleView.getContentLeft()
    }

    fun setRightTipText(text: CharSequence?) {
        // Null or empty text hides the tip as GONE, so it takes no space, and the previous text
        // stays on the view.
        if (text.isNullOrEmpty()) {
            rightTipTv.visibility = View.GONE
        } else {
            rightTipTv.visibility = View.VISIBLE
            rightTipTv.text = text
        }
    }

    override fun onSelected(position: Int, tabCount: Int) {
        simpleTitleView.onSelected(position, tabCount)
        rightTipTv.setTextColor(rightTipSelectedTextColor)
    }


    override fun onDeselected(position: Int, tabCount: Int) {
        simpleTitleView.onDeselected(position, tabCount)
        rightTipTv.setTextColor(rightTipNormalTextColor)
    }

    /**
     * Only the title follows the scroll progress; the tip's color jumps only in onSelected and
     * onDeselected.
     */
    override fun onEnter(position: Int, tabCount: Int, percent: Float, mSelect: Boolean) {
        simpleTitleView.onEnter(position, tabCount, percent, mSelect)
    }

    override fun onLeave(position: Int, tabCount: Int, percent: Float, mSelect: Boolean) {
        simpleTitleView.onLeave(position, tabCount, percent, mSelect)
    }

}
