/*
 * Builds a rank card in code, with a group name at top start, a percentage at top end and a 6dp
 * horizontal bar along the bottom. Progress is an integer in tenths of a percent, shown as both
 * bar fill and text. bindRank either sets it at once or animates it linearly from the bar's
 * current value. The single animator is cancelled before each bind and on clear, so a stale
 * animation never overwrites a newer value.
 */
package com.bytedance.ep.m_classroom.group.vote

import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.uikit.base.ResourceUtils

class RankCardView(context: Context) : RelativeLayout(context) {

    private val nameView: TextView
    private val progressBar: ProgressBar
    private val percentView: TextView

    /**
     * Holds the last progress animation so a rebind or clear can stop it.
     */
    private var animator: ValueAnimator? = null

    private val normalColor = ContextCompat.getColor(context, ClassroomResources.ClassroomDimens.rankNormalText)

    private val highlightColor =
        ContextCompat.getColor(context, ClassroomResources.ClassroomDimens.rankHighlightText)

    init {
        nameView = TextView(context).apply {
            id = ClassroomResources.Id.rankName
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                // Keeps the name left of the percent text so a long name cannot run under it; the
                // rule needs only the id, so percentView can be added later.
                addRule(RelativeLayout.START_OF, ClassroomResources.Id.rankPercent)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(normalColor)
        }

        percentView = TextView(context).apply {
            id = ClassroomResources.Id.rankPercent
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(normalColor)
        }

        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            id = ClassroomResources.Id.rankProgress
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(6, context).toInt())
                .apply {
                    addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                    addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                }
            // Progress runs from 0 to 1000, one step per tenth of a percent, so 456 fills 45.6% of
            // the bar.
            max = 1000
            progressDrawable = ContextCompat.getDrawable(
                context,
                ClassroomResources.Drawable2.rankProgressDrawable
            )
        }

        // The card asks for 240 by 48 dp with 2dp above and below, so stacked cards sit 4dp apart.
        layoutParams = LayoutParams(
            ResourceUtils.dpToPx(240f, context).toInt(),
            ResourceUtils.dpToPx(48f, context).toInt()
        ).apply {
            topMargin = ResourceUtils.dpToPx(2f, context).toInt()
            bottomMargin = topMargin
        }
        val padding = ResourceUtils.dpToPx(8, context).toInt()
        setPadding(padding, padding, padding, padding)
        background = ContextCompat.getDrawable(context, ClassroomResources.Drawable2.rankCardBackground)

        addView(nameView)
        addView(percentView)
        addView(progressBar)
    }

    fun bindRank(name: String, progress: Int, isOwnGroup: Boolean, duration: Long) {
        setName(name, isOwnGroup)

        // Stops any running animation first so its update listener cannot overwrite the new value.
        animator?.cancel()
        if (duration > 0) {
            // Starts from whatever the bar shows now; after clear that is 0, so a 600ms bind to
            // 456 climbs from 0 to 456.
            ValueAnimator.ofInt(progressBar.progress, progress).apply {
                this.duration = duration
                interpolator = LinearInterpolator()
                addUpdateListener {
                    setProgress(it.animatedValue as Int)
                }
            }.also {
                animator = it
                it.start()
            }
        } else {
            setProgress(progress)
        }
    }

    fun setProgress(progress: Int) {
        // 1000 is special-cased to read 100% rather than 100.0%; any other value is divided by
        // 10f, so 500 shows as 50.0% and 456 as 45.6%.
        percentView.text = if (progress == 1000) {
            "100%"
        } else {
            "${progress / 10f}%"
        }
        progressBar.progress = progress
    }

    fun setName(name: String, isOwnGroup: Boolean) {
        nameView.text = name
        val color = if (isOwnGroup) {
            highlightColor
        } else {
            normalColor
        }
        nameView.setTextColor(color)
        percentView.setTextColor(color)
    }

    /**
     * Resets the texts and the bar but leaves the text colors; the next setName sets them again.
     */
    fun clear() {
        animator?.cancel()
        nameView.text = ""
        percentView.text = ""
        progressBar.progress = 0
    }
}
