/*
 * Fills a lesson row from its cell. bind hands the cell to bindCell, which sets the number and
 * title. The look of the third and fourth texts depends on the course type from the
 * LessonActionCallback dependency, and for combination or audio courses also on the lesson's own
 * type. The trial layout is shown only for eligible lessons, and a row click is passed back to the
 * callback with the cell.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.binding.LessonInfoItemBinding
import com.bytedance.ep.m_trade.detail.lesson.callback.LessonActionCallback
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.rpc_idl.model.ep.service_common.LessonTrialType
import com.bytedance.ep.rpc_idl.model.ep.service_common.LessonType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.text.DinTypefaces
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.view.hide
import com.bytedance.ep.utils.view.show
import kotlin.math.roundToLong

class LessonInfoViewHolder(override val containerView: View) : BaseItemViewHolder<LessonInfoItem>(containerView) {

    /**
     * The bind method comes from InflateBindMethods and is invoked with a null receiver and
     * itemView, then cast. It runs once, on first use.
     */
    private val lazyBinding: LessonInfoItemBinding by lazy {
        InflateBindMethods.getBindMethod(LessonInfoItemBinding::class.java).invoke(null, itemView) as LessonInfoItemBinding
    }

    private fun getListener(): LessonActionCallback? {
        return findDependency(LessonActionCallback::class.java)
    }

    private fun getBinding(): LessonInfoItemBinding {
        return lazyBinding
    }

    private fun bindByLessonType(lessonInfo: LessonInfo?) {
        // A missing lesson or lesson type becomes 0 before mapping. Types other than video and
        // live leave the third and fourth texts as an earlier bind left them.
        val lessonType = LessonType.fromValue(lessonInfo?.lessonType ?: 0)
        when(lessonType) {
            LessonType.VideoLesson -> bindVideoLesson(lessonInfo)
            LessonType.LiveLesson -> bindLiveLesson(lessonInfo)
            else -> {}
        }
    }

    private fun bindVideoLesson(lessonInfo: LessonInfo?) {
        val binding = getBinding()
        binding.thirdText.show()
        binding.fourthText.show()
        binding.thirdText.setIconText(
            ResourceUtils.getDrawable(TradeResources.CourseServiceIcons.videoLessonIcon),
            ResourceUtils.getString(TradeResources.Strings.videoLessonLabel)
        )
        // The duration is scaled by 1000 and rounded for the formatter, e.g. 90.4 becomes 90400. A
        // missing video gives 0.
        val durationInMills = ((lessonInfo?.video?.duration ?: 0.0) * 1000).roundToLong()
        binding.fourthText.setIconText(
            ResourceUtils.getDrawable(TradeResources.CourseServiceIcons.durationIcon),
            DateTimeUtils.formatDuration(durationInMills)
        )
    }

    private fun bindVideoCourse(lessonInfo: LessonInfo?) {
        val binding = getBinding()
        // Video courses hide the type label and show only the duration.
        binding.thirdText.hide()
        binding.fourthText.show()
        val durationInMills = ((lessonInfo?.video?.duration ?: 0.0) * 1000).roundToLong()
        binding.fourthText.setIconText(
            ResourceUtils.getDrawable(TradeResources.CourseServiceIcons.durationIcon),
            DateTimeUtils.formatDuration(durationInMills)
        )
    }

    private fun bindCell(cell: Cell) {
        val lessonInfo = cell.lessonInfo
        val listener = getListener()
        // A null listener gives a null course type, which falls to the else branch and leaves the
        // third and fourth texts unchanged.
        val courseType = listener?.courseType()
        val binding = getBinding()
        binding.firstText.typeface = DinTypefaces.DIN_PRO_BOLD
        binding.firstText.text = "${lessonInfo?.lessonNumber ?: 0}"
        // The literal fallback title is used when the lesson or its title is missing.
        binding.secondText.text = lessonInfo?.title ?: "未知课时"
        when(courseType) {
            CourseType.VideoCourse -> bindVideoCourse(lessonInfo)
            CourseType.CombinationCourse, CourseType.AudioCourse -> bindByLessonType(lessonInfo)
            CourseType.LiveCourse -> bindLiveLesson(lessonInfo)
            else -> {}
        }
        // A missing trial type becomes -1. The row then counts as a trial lesson only when that or
        // the real value is at or above CanTrial's value.
        val canTry = (lessonInfo?.trialType ?: -1) >= LessonTrialType.CanTrial.value
        if (canTry) {
            binding.firstLayout.show()
        } else {
            binding.firstLayout.hide()
        }
        // Each bind replaces the click listener, so a reused holder hands over the cell from its
        // latest bind.
        binding.root.setOnClickListener {
            // The listener is looked up again when the click happens
            getListener()?.onLessonItemClick(cell)
        }
    }

    private fun bindLiveLesson(lessonInfo: LessonInfo?) {
        val binding = getBinding()
        binding.thirdText.show()
        binding.fourthText.show()
        binding.thirdText.setIconText(
            ResourceUtils.getDrawable(TradeResources.CourseServiceIcons.liveLessonIcon),
            ResourceUtils.getString(TradeResources.Strings.liveLessonLabel)
        )
        val startTime = lessonInfo?.startTime
        val endTime = lessonInfo?.endTime
        // The times are scaled by 1000 before formatting. The text joins the start's month, day
        // and time with the end's hour and minute. If either time is missing, the text is empty.
        val durationTime = if (startTime != null && endTime != null) {
            "${DateTimeUtils.formatMonthDayTime(startTime * 1000)}-${DateTimeUtils.formatHourMinute(endTime * 1000)}"
        } else {
            ""
        }
        // A null icon also clears any icon set on this view by an earlier bind.
        binding.fourthText.setIconText(null, durationTime)
    }

    override fun bind(item: LessonInfoItem) {
        super.bind(item)
        // The base bind runs first, then the cell fields are filled.
        bindCell(item.data)
    }

    private fun TextView.setIconText(iconDrawable: Drawable?, text: CharSequence?) {
        // The icon goes on the left only, and null removes it. The padding is 4 dp converted to
        // pixels.
        setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
        compoundDrawablePadding = ResourceUtils.dpToPxInt(4)
        this.text = text
    }
}
