/*
 * Builds a row of one TextView per TimedPauseController.TimeOffOption, in enum order, inside the
 * inflated container. Tapping an item schedules that option with TimedPauseController, logs the
 * status before and after, and then selects the item. Selecting restyles the old and new items
 * from the controller's current option. It also launches a coroutine in the view-tree lifecycle
 * scope that streams countdown text into the selected item through ToggleTimeOffCollector.
 * updateSelection brings the row back in step when the controller's option changes elsewhere.
 */
package com.bytedance.ep.m_video_lesson.video.layer.more

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.bytedance.ep.log.VideoPlayLogUtils
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.utils.helper.getVideoLoggerExtraJson
import com.bytedance.ep.m_video_lesson.video.TimedPauseController
import com.bytedance.ep.m_video_lesson.video.isClockText
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.context.VideoContext
import kotlinx.coroutines.launch

class FullScreenMoreActionTimeOffView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Child index here equals the option's index in TimeOffOption.values(), which updateSelection
     * relies on to find a view.
     */
    private val container: LinearLayout

    data class TimeOffItem(
        val option: TimedPauseController.TimeOffOption,
        val textView: TextView
    )

    init {
        inflate(context, VideoLessonResources.LayoutRes.view_full_screen_more_action_time_off, this)
        gravity = Gravity.CENTER
        container = findViewById(VideoLessonResources.IdRes.container_layout)

        /**
         * Must run after container is assigned, because every item is added to it.
         */
        addTimeOffItems()
    }

    private fun addTimeOffItems() {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        TimedPauseController.TimeOffOption.values().forEach {
            val tv = TextView(context).apply {
                textSize = 14f
                // Only the ninety-minute option gets right padding as well; every other option
                // gets left padding only.
                if (it == TimedPauseController.TimeOffOption.PAUSE_AFTER_NINETY_MINUTES) {
                    setPadding(ResourceUtils.dpToPxInt(16), 0, ResourceUtils.dpToPxInt(16), 0)
                } else {
                    setPadding(ResourceUtils.dpToPxInt(16), 0, 0, 0)
                }
            }
            val item = TimeOffItem(it, tv)
            // Each listener captures its own item, so a click always passes the option bound to
            // that view.
            tv.setOnClickListener {
                selectTimeOff(item)
            }
            applyItemStyle(item)
            container.addView(tv, params)
        }
    }

    fun updateSelection() {
        val timeOffOption = TimedPauseController.timeOffOption
        // When nothing is selected yet this check fails, so the first call always selects.
        if (selectedItem?.option == timeOffOption) {
            return
        }

        // Pairs the controller's option with the child at the same position, e.g. the third enum
        // value maps to container child 2.
        selectItem(
            TimeOffItem(
                timeOffOption,
                (
                    container.children.toList()[
                            TimedPauseController.TimeOffOption.values()
                                .indexOf(timeOffOption)
                        ] as TextView
                    )
            )
        )
    }

    /**
     * Null until the first selection; ToggleTimeOffCollector reads it to decide which view gets
     * countdown text.
     */
    internal var selectedItem: TimeOffItem? = null

    private fun selectTimeOff(item: TimeOffItem) {
        // Read before scheduling, so the log records the status from before this click.
        val timeOffOption = TimedPauseController.timeOffOption
        when (item.option) {
            TimedPauseController.TimeOffOption.PAUSE_ON_COMPLETE -> {
                val videoContext = VideoContext.a(context)
                // 提前 1s 设置定时暂停
                val delay = videoContext.G() - videoContext.H() - 1000
                TimedPauseController.scheduleTimeOff(item.option, delay.toLong())
            }
            else -> {
                TimedPauseController.scheduleTimeOff(item.option)
            }
        }
        val videoLoggerExtraJson = getVideoLoggerExtraJson(context)
        VideoPlayLogUtils.logScheduleCloseOptionClick(
            beforeStatus = timeOffOption.logStatus,
            option = item.option.logStatus,
            params = videoLoggerExtraJson
        )
        selectItem(item)
    }

    private fun applyItemStyle(item: TimeOffItem) {
        val selected = item.option == TimedPauseController.timeOffOption
        // Selection comes from the controller rather than selectedItem, so the new item shows as
        // selected only after scheduleTimeOff has run.
        val selectedMode = if (selected && item.option != TimedPauseController.TimeOffOption.CLOSE) {
            TimedPauseController.getRemainingText()
        } else if (item.option.isClockText()) {
            "${item.option.text.substring(0, 2)}分钟"
        } else {
            item.option.text
        }

        item.textView.text = selectedMode

        if (selected) {
            item.textView.setTextColor(ResourceUtils.getViewColor(this, VideoLessonResources.ColorId.time_off_selected))
        } else {
            item.textView.setTextColor(
                ResourceUtils.getViewColor(
                    this,
                    VideoLessonResources.ColorId.time_off_normal
                )
            )
        }
    }

    private fun selectItem(item: TimeOffItem) {
        val previousItem = selectedItem
        // The controller option has already moved on, so the previous item goes back to normal
        // colour and static text.
        previousItem?.run(::applyItemStyle)
        selectedItem = item
        item.run(::applyItemStyle)

        // With no lifecycle owner, no countdown updates are collected.
        findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope?.launch {

            // collect suspends until the flow completes; a null flow skips straight to the text
            // reset below.
            TimedPauseController.countDownFlow()?.collect(ToggleTimeOffCollector(this@FullScreenMoreActionTimeOffView))

            // Once the countdown ends, the selected item's text falls back to its static label.
            val si = selectedItem ?: return@launch
            val clockText = si.option

            selectedItem?.apply {
                textView.text = if (clockText.isClockText()) {
                    "${clockText.text.substring(0, 2)}分钟"
                } else {
                    clockText.text
                }
            }
        }
    }
}
