/*
 * A category tab driven by the pager indicator through IPagerTitleView callbacks. onEnter and
 * onLeave blend the text color, and optionally the text size, by the swipe fraction, while
 * onSelected and onDeselected switch color, weight and background outright. The progress property
 * separately collapses the tab from a 76dp icon layout to a 32dp text-only one, rescaling height,
 * margins and font, then reapplies the current selection style. Every callback works on the text
 * and icon views found in init.
 */
package com.bytedance.ep.m_home.discovery.category_block.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.utils.DisplayUtils
import com.bytedance.ep.utils.setBottomMargin
import com.bytedance.ep.utils.setLeftMargin
import com.facebook.drawee.view.SimpleDraweeView

class CategoryTabView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr), IPagerTitleView {

    companion object

    var text: TextView
    var icon: SimpleDraweeView

    var normalTextColor =
        ContextCompat.getColor(context, ResourceIds.color.tab_text_normal)
    var selectedTextColor =
        ContextCompat.getColor(context, ResourceIds.color.tab_text_selected)
    var textBoldEnable = true
    var gradientColorEnable = true
    var textScaleEnable = false
    var selectTextSize = 12f
    var normalTextSize = 12f

    /**
     * The same 50dp is used as the initial width in init and is applied again on selection
     * changes.
     */
    var selectedWidth = ResourceUtils.dpToPxInt(50)
    var normalBackground: Drawable? = null
    var selectBackground: Drawable? = null

    init {
        normalBackground =
            ResourceUtils.getViewDrawable(this, HomeResource.HomeDisplayConfig.bg_category_tab_normal)
        selectBackground =
            ResourceUtils.getViewDrawable(this, HomeResource.HomeDisplayConfig.bg_category_tab_selected)

        LayoutInflater.from(context)
            .inflate(HomeResource.HomeCellViewTypes.layout_category_tab, this, true)

        icon = findViewById<SimpleDraweeView>(HomeResource.HomeIds.iv_category_tab_icon)!!
        text = findViewById<TextView>(HomeResource.HomeIds.tv_category_tab_text)!!
        // The later casts to LinearLayout.LayoutParams in onSelected, onDeselected and the
        // progress setter rely on these params keeping that type.
        layoutParams =
            LinearLayout.LayoutParams(ResourceUtils.dpToPxInt(50), ResourceUtils.dpToPxInt(76))
        setLeftMargin(ResourceUtils.dpToPxInt(16))
        setBottomMargin(ResourceUtils.dpToPxInt(28))

        isEnabled = true
        isClickable = true
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return super.generateLayoutParams(attrs)
    }

    /**
     * Passes the same two colors as onEnter in swapped order, so the leaving and entering tabs
     * move in opposite directions over one swipe.
     */
    override fun onLeave(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        if (gradientColorEnable) {
            text.setTextColor(
                DisplayUtils.blendColors(
                    normalTextColor, selectedTextColor, enterPercent
                )
            )
        }

        if (textScaleEnable) {
            applyTextSizeProgress(enterPercent, false)
        }
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        if (gradientColorEnable) {
            text.setTextColor(
                DisplayUtils.blendColors(
                    selectedTextColor, normalTextColor, enterPercent
                )
            )
        }

        if (textScaleEnable) {
            applyTextSizeProgress(enterPercent, true)
        }
    }

    override fun onSelected(index: Int, totalCount: Int) {
        text.isSelected = true
        text.setTextColor(selectedTextColor)
        background = selectBackground

        if (textBoldEnable) {
            text.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        }

        // This compares the measured width, so the params are reassigned whenever the laid-out
        // width differs, including before the first layout, when width is 0.
        if (width != selectedWidth) {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = selectedWidth
            }
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        text.isSelected = false
        text.setTextColor(normalTextColor)
        background = normalBackground

        if (textBoldEnable) {
            text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }

        if (width != selectedWidth) {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = selectedWidth
            }
        }
    }

    /**
     * The sizes are dp values converted to px. For example, with selectSize 28px, normalSize 24px
     * and percent 0.25, textSize is 27. leftToRight keeps 27; otherwise totalProgress 52 minus 27
     * gives 25, so the two directions mirror each other.
     */
    private fun applyTextSizeProgress(percent: Float, leftToRight: Boolean) {
        val selectSize = ResourceUtils.dpToPx(selectTextSize)
        val normalSize = ResourceUtils.dpToPx(normalTextSize)
        val totalProgress = normalSize + selectSize

        // 当前进度对应的文字大小
        val textSize: Int = (selectSize - percent * (selectSize - normalSize)).toInt()

        if (!leftToRight) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, totalProgress - textSize)
        } else {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    // 根据进度调整图标、高度、字号与间距
    var progress: Float = 0F
        set(newValue) {
            // Equal values return early, so the drawable and layout work runs only on change.
            if (field == newValue) {
                return
            }
            field = newValue
            val icon = icon

            // At 0.95 and above, the icon is removed and an unselected tab has no background;
            // below that, the drawable is fetched again.
            if (newValue >= 0.95f) {
                normalBackground = null
                icon.visibility = View.GONE
            } else {
                normalBackground =
                    ResourceUtils.getViewDrawable(this, HomeResource.HomeDisplayConfig.bg_category_tab_normal)
                icon.visibility = View.VISIBLE
            }

            val layoutParams = (this.layoutParams as LinearLayout.LayoutParams)
            // Height falls linearly from 76dp to 32dp: progress 0.5 gives 76 - 44 * 0.5 = 54dp.
            layoutParams.height =
                    (ResourceUtils.dpToPxInt(76) - (ResourceUtils.dpToPxInt(76) - ResourceUtils.dpToPxInt(32)) * newValue).toInt()
            this.layoutParams = layoutParams

            // Both sizes become equal, 12 at progress 0 and 14 at 1, so selection no longer
            // changes the font size.
            selectTextSize = 12f + 2f * newValue
            normalTextSize = selectTextSize

            // On the same linear scale, the text's bottom margin shrinks from 18dp to 6dp and the
            // tab's own margin from 28dp to 16dp.
            text.setBottomMargin((ResourceUtils.dpToPxInt(18) - (ResourceUtils.dpToPxInt(18) - ResourceUtils.dpToPxInt(
                    6
                )) * newValue).toInt())
            this.setBottomMargin((ResourceUtils.dpToPxInt(28) - (ResourceUtils.dpToPxInt(28) - ResourceUtils.dpToPxInt(
                    16
                )) * newValue).toInt())

            updateSelectionStyle()
        }

    /**
     * Selection is read from text.isSelected, which is set only by onSelected and onDeselected,
     * and the font size is treated as dp and converted to px.
     */
    private fun updateSelectionStyle() {
        background = if (text.isSelected) selectBackground else normalBackground
        val textSize = if (text.isSelected) selectTextSize else normalTextSize
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.dpToPx(textSize))
    }

}
