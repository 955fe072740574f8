/*
 * Enter and exit animation contract; exit may take a completion callback.
 */
package com.bytedance.ep.basebusiness.fragment.dialog.anim

interface DialogAnimator {
    fun playEnterAnimation()
    fun playExitAnimation(onEndFunc: (() -> Unit)?)
}
