/*
 * Contract for the panel a BaseVideoLayer builds: it exposes the content area to fill, stores show
 * and dismiss callbacks, and dismisses with or without animation.
 */
package com.bytedance.ep.m_video_lesson.video.layer.base

import androidx.constraintlayout.widget.ConstraintLayout

interface OverlayLayer {

    fun getContentView(): ConstraintLayout

    fun setOnDismissCallback(onDismiss: (() -> Unit)?)

    fun setOnShowCallback(onShow: (() -> Unit)?)

    fun getOnDismissCallback(): (() -> Unit)?

    fun getOnShowCallback(): (() -> Unit)?

    fun setOnClickBlank(listener: () -> Unit)

    fun setAnimated(animated: Boolean)

    fun dismissWithAnimation(animated: Boolean = false, dismissWithCallback: Boolean = true)
}
