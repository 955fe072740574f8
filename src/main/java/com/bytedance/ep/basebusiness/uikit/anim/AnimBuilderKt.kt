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

/**
 * Runs the DSL block on a fresh builder and hands the builder back, to be started with
 * [AnimatorSequenceBuilder.startSequence].
 */
fun quickAnimate(init: AnimatorSequenceBuilder.() -> Unit): AnimatorSequenceBuilder {
    val builder = AnimatorSequenceBuilder()
    builder.init()
    return builder
}
