/*
 * Receives countdown strings and writes each one into the view's currently selected item, unless
 * that item is the CLOSE option.
 */
package com.bytedance.ep.m_video_lesson.video.layer.more

import com.bytedance.ep.m_video_lesson.video.TimedPauseController
import kotlinx.coroutines.flow.FlowCollector

internal class ToggleTimeOffCollector(private val view: FullScreenMoreActionTimeOffView) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val clockText = value
        val item = view.selectedItem
        // A null selection also passes this check, but the safe call below then does nothing.
        if (item?.option != TimedPauseController.TimeOffOption.CLOSE) {
            view.selectedItem?.apply {
                textView.text = clockText
            }
        }
    }
}
