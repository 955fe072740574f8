/*
 * Renders one option of a homework question, either a choice option (index label plus LaTeX
 * content) or a true/false option (icon plus text), and styles it by a numeric state code.
 * setOption is the entry point: bindContent fills the content, updateOptionStyle applies that
 * state's background and result icon, and a click listener is attached only for the selectable
 * states 2 and 3. Selection lives in the container's isSelected flag. State 3 sets that flag, and
 * the click listener toggles it only when the caller's callback accepts the new value.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.formula.ImageTapListener

class HomeworkOptionView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    companion object

    //选项容器View
    private lateinit var childOptionContainer: View

    //单选or多选的容器View
    private lateinit var selectOptionLayout: View

    //单选or多选的选项文本
    private lateinit var optionLatextView: LaTeXtView

    //单选or多选的选项序号文本
    private lateinit var selectionOptionTv: TextView

    //判断题答案容器View
    private lateinit var judgeOptionLayout: View

    //判断题对号or错号的图片
    private lateinit var judgeOptionImg: ImageView

    //判断题答案选项文本
    private lateinit var judgeOptionTv: TextView

    //对号or错号的图片
    private lateinit var optionResultImg: ImageView

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(HomeworkResources.LayoutRes.homework_option_view, this)
        childOptionContainer = rootView.findViewById(HomeworkResources.IdRes.homework_child_option_container)
        optionLatextView = rootView.findViewById(HomeworkResources.IdRes.homework_option_latext_View)
        selectOptionLayout = rootView.findViewById(HomeworkResources.IdRes.homework_select_option_layout)
        selectionOptionTv = rootView.findViewById(HomeworkResources.IdRes.homework_child_option_tv)
        optionResultImg = rootView.findViewById(HomeworkResources.IdRes.homework_option_dec_img)
        judgeOptionLayout = rootView.findViewById(HomeworkResources.IdRes.homework_judgment_option_layout)
        judgeOptionImg = rootView.findViewById(HomeworkResources.IdRes.homework_option_judgment_img)
        judgeOptionTv = rootView.findViewById(HomeworkResources.IdRes.homework_judgment_option_tv)
    }

    /**
     * Each code maps to a look: 1 highlighted text colours, 2 unselected choice, 3 selected
     * choice, 4 right background with the right icon, 5 wrong background with the wrong icon, and
     * 6 inactive. Any other code changes nothing. States 2 and 3 share one background and differ
     * only in isSelected, so the drawable's selected state decides how they differ.
     */
    fun updateOptionStyle(optionStyle: Int) {
        when (optionStyle) {
            1 -> {
                childOptionContainer.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_option_highlight_bg)
                selectionOptionTv.setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.homework_option_highlight_text))
                optionLatextView.setTextColor(ResourceUtils.getViewColor(this, HomeworkResources.ColorResources.homework_option_highlight_text))
                optionResultImg.visibility = View.GONE
            }

            2 -> {
                childOptionContainer.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_option_choice_bg)
                childOptionContainer.isSelected = false
                optionResultImg.visibility = View.GONE
            }

            3 -> {
                childOptionContainer.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_option_choice_bg)
                childOptionContainer.isSelected = true
                optionResultImg.visibility = View.GONE
            }

            4 -> {
                childOptionContainer.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_option_right_bg)
                optionResultImg.visibility = View.VISIBLE
                optionResultImg.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_option_right_icon)
                // Width and height both come from the one square size, whereas state 5 uses
                // separate width and height dimensions.
                optionResultImg.layoutParams = optionResultImg.layoutParams.apply {
                    width = context.resources.getDimensionPixelOffset(HomeworkResources.DimenResources.homework_option_right_icon_size)
                    height = context.resources.getDimensionPixelOffset(HomeworkResources.DimenResources.homework_option_right_icon_size)
                }
            }

            5 -> {
                childOptionContainer.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_option_wrong_bg)
                optionResultImg.visibility = View.VISIBLE
                optionResultImg.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_option_wrong_icon)
                optionResultImg.layoutParams = optionResultImg.layoutParams.apply {
                    width = context.resources.getDimensionPixelOffset(HomeworkResources.DimenResources.homework_wrong_icon_width)
                    height = context.resources.getDimensionPixelOffset(HomeworkResources.DimenResources.homework_wrong_icon_height)
                }
            }

            6 -> {
                childOptionContainer.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_option_inactive_bg)
                optionResultImg.visibility = View.GONE
            }
        }
    }

    /**
     * Type 11 shows the choice layout and type 12 shows the judge layout. For any other type,
     * neither visibility is changed, so the layouts stay as they were.
     */
    private fun bindContent(optionType: Int, optionIndex: Int, optionContent: String, contentLatex: String?) {
        //11：选择题，12：判断题
        when (optionType) {
            11 -> {
                selectOptionLayout.visibility = View.VISIBLE
                judgeOptionLayout.visibility = View.GONE
                selectionOptionTv.text = optionContent
                optionLatextView.setLaTeXText(contentLatex)
            }

            12 -> {
                selectOptionLayout.visibility = View.GONE
                judgeOptionLayout.visibility = View.VISIBLE
                // Only an exact match with the homework_judge_right string picks the right icon. A
                // null value, or any other text including a different letter case, falls through
                // to the wrong icon.
                if (TextUtils.equals(contentLatex, context.resources.getString(HomeworkResources.StringRes.homework_judge_right))) {
                    judgeOptionImg.layoutParams = judgeOptionImg.layoutParams.apply {
                        width = context.resources.getDimensionPixelOffset(HomeworkResources.DimenResources.homework_judge_right_icon_size)
                        height = context.resources.getDimensionPixelOffset(HomeworkResources.DimenResources.homework_judge_right_icon_size)
                    }
                    judgeOptionImg.background = ContextCompat.getDrawable(context, HomeworkResources.DrawableResources.homework_judge_right_icon)
                } else {
                    judgeOptionImg.layoutParams = judgeOptionImg.layoutParams.apply {
                        width = context.resources.getDimensionPixelOffset(HomeworkResources.DimenResources.homework_wrong_icon_width)
                        height = context.resources.getDimensionPixelOffset(HomeworkResources.DimenResources.homework_wrong_icon_height)
                    }
                    judgeOptionImg.background = ContextCompat.getDrawable(context, HomeworkResources.DrawableResources.homework_judge_wrong_icon)
                }
                // In a judge option the LaTeX string is shown as plain text, not rendered.
                judgeOptionTv.text = contentLatex
            }
        }
        // This runs for every type. It adds 4dp of extra line spacing with a multiplier of 1, and
        // sends taps on images inside the LaTeX content to the image preview with the tapped url.
        optionLatextView.setLineSpacing(UIUtils.dip2Px(context, 4f), 1f)
        optionLatextView.imageTapListener = ImageTapListener { _, url ->
            HomeworkUtils.previewImage(context, url)
        }
    }

    /**
     * optionIndex is passed on as the style code, not as a list position, and key is the label
     * shown in the choice index text. userIsClicked is handed to the click listener for states 2
     * and 3 only.
     */
    fun setOption(optionType: Int, optionIndex: Int, key: String, contentLatex: String?,
                  userIsClicked: (Boolean) -> Boolean) {
        bindContent(optionType, optionIndex, key, contentLatex)
        updateOptionStyle(optionIndex)
        //只有状态2、3可以点击
        when (optionIndex) {
            1, 4, 5, 6 -> {
                childOptionContainer.setOnClickListener(null)
            }

            2, 3 -> {
                childOptionContainer.setOnClickListener(OptionClickListener(contentLatex, this, userIsClicked))
            }
        }
    }

    /**
     * Debounced toggle for the selectable states. It does nothing when latex is null or empty;
     * otherwise it passes the proposed new state to userIsClicked and flips isSelected only if the
     * callback returns true. For example, an unselected option calls userIsClicked(true), and a
     * false return leaves it unselected, so the caller can refuse the change.
     */
    class OptionClickListener(private val latex: String?,
                              private val optionView: HomeworkOptionView,
                              private val userIsClicked: (Boolean) -> Boolean)
        : DebouncedClickListener() {
        override fun onValidClick(v: View) {
            if (TextUtils.isEmpty(latex)) return
            val isClicked = optionView.getChildOptionContainer().isSelected
            if (userIsClicked(!isClicked)) {
                optionView.getChildOptionContainer().isSelected = !isClicked
            }
        }
    }

    /**
     * Accessor that the nested listener uses to read and write the container's selection.
     */
    @JvmName("childOptionContainerView")
    private fun getChildOptionContainer() = childOptionContainer
}
