/*
 * A LinearLayout that keeps its bubble arrow policy, starting at SelfBegin, and asks for a new
 * layout only when the policy actually changes.
 */
package com.bytedance.ep.uikit.bubbleview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A row of views in a bubble (the half screen toolbar's tips). */
class BubbleLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BubbleStyle {

    private var arrowPosPolicy = BubbleStyle.ArrowPosPolicy.SelfBegin

    override fun setArrowPosPolicy(policy: BubbleStyle.ArrowPosPolicy) {
        // Setting the same policy again returns at once, so no layout pass is requested.
        if (arrowPosPolicy != policy) {
            arrowPosPolicy = policy
            requestLayout()
        }
    }

    override fun getArrowPosPolicy(): BubbleStyle.ArrowPosPolicy = arrowPosPolicy
}
