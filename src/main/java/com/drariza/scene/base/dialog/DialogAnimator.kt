/*
 * Base for dialog animators; subclasses animate show and hide and set the shown flag.
 */
package com.drariza.scene.base.dialog

import android.view.View

abstract class DialogAnimator(
    private val contentLayout: View?,
    private val maskView: View?
) {

    var shown = false
        protected set

    abstract fun show(onEnd: (() -> Unit)?)

    abstract fun hide()
}
