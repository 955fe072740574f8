/*
 * Shows an answer verdict as text plus an optional icon, inflated into a horizontal row, and
 * setResult restyles it from an integer code. Codes 0, 2 and 3 share the wrong style, 1 gets the
 * correct style, and 4 gets a neutral style with no icon and a rounded background built in code.
 * Any other code changes nothing, so the previous look stays.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class HomeworkAnswerResultLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These are set once by initViews during construction, and setResult reads all three.
     */
    private lateinit var answerResultTv: TextView
    private lateinit var answerResultImg: ImageView
    private lateinit var contentView: View

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 13814).isSupported) {
            return
        }
        orientation = HORIZONTAL
        // With attachToRoot true, inflate returns the root, so contentView is this layout itself.
        // The padding and backgrounds set later therefore apply to the whole row.
        contentView =
            LayoutInflater.from(context).inflate(HomeworkResources.LayoutRes.homework_answer_result_layout, this, true)
        answerResultTv = contentView.findViewById(HomeworkResources.IdRes.homework_answer_dec_tv)
        answerResultImg = contentView.findViewById(HomeworkResources.IdRes.homework_answer_dec_img)
        // 8dp horizontal and 4dp vertical padding around the text and icon.
        contentView.setPadding(
            ResourceUtils.dpToPxInt(8),
            ResourceUtils.dpToPxInt(4),
            ResourceUtils.dpToPxInt(8),
            ResourceUtils.dpToPxInt(4)
        )
    }

    fun setResult(answerResult: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(answerResult), this, changeQuickRedirect, false, 13815).isSupported) {
            return
        }
        // Each handled branch sets the text, text color, icon visibility and background together,
        // so switching from one code to another leaves no styling behind from the earlier code.
        when (answerResult) {
            0, 2, 3 -> {
                answerResultTv.text = resources.getString(HomeworkResources.StringRes.homework_answer_wrong)
                answerResultTv.setTextColor(Color.parseColor("#FF5D5D"))
                answerResultImg.visibility = View.VISIBLE
                answerResultImg.setImageDrawable(
                    ResourceUtils.getViewDrawable(
                        this,
                        HomeworkResources.DrawableResources.homework_answer_wrong_icon
                    )
                )
                contentView.background = ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_answer_wrong_bg)
            }
            1 -> {
                answerResultTv.text = resources.getString(HomeworkResources.StringRes.homework_answer_correct)
                answerResultTv.setTextColor(Color.parseColor("#11C06F"))
                answerResultImg.visibility = View.VISIBLE
                answerResultImg.setImageDrawable(
                    ResourceUtils.getViewDrawable(
                        this,
                        HomeworkResources.DrawableResources.homework_answer_correct_icon
                    )
                )
                contentView.background =
                    ResourceUtils.getViewDrawable(this, HomeworkResources.DrawableResources.homework_answer_correct_bg)
            }
            4 -> {
                answerResultTv.text = resources.getString(HomeworkResources.StringRes.homework_answer_neutral)
                answerResultTv.setTextColor(Color.parseColor("#626B80"))
                // The neutral case hides the icon; the correct and wrong branches set it back to
                // visible.
                answerResultImg.visibility = View.GONE
                val drawable = GradientDrawable()
                drawable.setColor(Color.parseColor("#EEEFF1"))
                // The 2dp corner radius belongs to the code-built neutral background, which
                // replaces any drawable set by an earlier call.
                drawable.cornerRadius = ResourceUtils.dpToPx(2f)
                contentView.background = drawable
            }
        }
    }
}
