/*
 * Builds and configures an AnimationSequence; nothing plays until Builder.start.
 */
package com.bytedance.bd.permission.wapper.view

fun animate(init: AnimationSequence.() -> Unit): AnimationSequence.Builder {
    val animator = AnimationSequence().apply(init)
    return AnimationSequence.Builder(animator)
}
