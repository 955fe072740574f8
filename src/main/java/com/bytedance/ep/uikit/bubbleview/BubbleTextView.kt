/*
 * A text view that keeps its bubble arrow policy, starting at SelfBegin, and asks for a new layout
 * only when the policy changes.
 */
package com.bytedance.ep.uikit.bubbleview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text in a bubble (the mark tips over the player's seek bar). */
class BubbleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), BubbleStyle {

    private var arrowPosPolicy = BubbleStyle.ArrowPosPolicy.SelfBegin

    override fun setArrowPosPolicy(policy: BubbleStyle.ArrowPosPolicy) {
        // An unchanged policy returns without a layout request; a new one is stored before
        // requestLayout, so the getter already returns it during that pass.
        if (arrowPosPolicy != policy) {
            arrowPosPolicy = policy
            requestLayout()
        }
    }

    override fun getArrowPosPolicy(): BubbleStyle.ArrowPosPolicy = arrowPosPolicy
}
