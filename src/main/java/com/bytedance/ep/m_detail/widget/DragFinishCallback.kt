package com.bytedance.ep.m_detail.widget

/**
 * What [VideoDragFinishLayout] tells its page while it is dragged, released and shown or hidden.
 * The layout calls the first group; each hands on to the page's step of the same moment (the
 * second group), which a page overrides. All do nothing by default.
 */
open class DragFinishCallback {

    /** A drag began shrinking the layout: the page's drag begins and it pauses for the drag. */
    open fun onDragStart() {
        onDragBegin(false)
        onPauseRequested()
    }

    /** The layout shrank to [ratio] of the drag, moved by [translationX]. */
    open fun onDragScale(ratio: Float, translationX: Float) {
        onDragOffset(ratio, translationX)
    }

    /** The release animation ended: [resumed] when the layout went back into its card (the page closes). */
    open fun onReleaseEnd(resumed: Boolean) {
        onDragDone(resumed)
    }

    /** The layout starts going back into its card. */
    open fun onResumeStart() {
        onReleaseAnimated()
    }

    open fun onShowStart(sizeChanged: Boolean) {
    }

    open fun onHideStart(sizeChanged: Boolean) {
    }

    /** The layout ended in its card (or had none to go to): the page is done. */
    open fun onShowEnd() {
        onDismiss()
    }

    open fun onHideEnd() {
    }

    open fun onDragBegin(isHorizontal: Boolean) {
    }

    open fun onDragOffset(percent: Float, transXPercent: Float) {
    }

    open fun onDragDone(sliding: Boolean) {
    }

    open fun onPauseRequested() {
    }

    open fun onReleaseAnimated() {
    }

    /** The page is asked to close, [animated] or not. */
    open fun onExitPrepared(animated: Boolean) {
    }

    open fun onDismiss() {
    }
}
