package com.bytedance.ep.basebusiness.uikit.anim

/**
 * Runs the DSL block on a fresh builder, then wraps it in a handle so callers get the configured
 * sequence.
 */
fun buildAnimator(init: AnimatorSequenceBuilder.() -> Unit): AnimatorSequenceBuilder.AnimatorHandle {
    val builder = AnimatorSequenceBuilder()
    builder.init()
    return AnimatorSequenceBuilder.AnimatorHandle(builder)
}
