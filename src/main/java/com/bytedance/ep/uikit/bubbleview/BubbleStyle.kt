package com.bytedance.ep.uikit.bubbleview

/**
 * A view drawn as a speech bubble whose arrow points at an anchor (the player's mark tips and the
 * toolbar's tips bubble). [ArrowPosPolicy] says where along the bubble's edge the arrow sits.
 */
interface BubbleStyle {

    enum class ArrowPosPolicy {
        /** The arrow near the bubble's start edge (the bubble grows toward the end). */
        SelfBegin,

        /** The arrow near the bubble's end edge (the bubble grows toward the start). */
        SelfEnd
    }

    fun setArrowPosPolicy(policy: ArrowPosPolicy)

    fun getArrowPosPolicy(): ArrowPosPolicy
}
