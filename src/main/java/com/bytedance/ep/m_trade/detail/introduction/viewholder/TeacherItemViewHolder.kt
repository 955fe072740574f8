/*
 * Binds one teacher card inside the horizontal teacher list and opens the teacher profile when
 * tapped. bind stores the item so that the single click listener, created once per holder, reads
 * the current teacher at click time. The listener logs the click and adds entry-path keys to the
 * log extras, taken from DetailLogCallback or from a new empty map. It then routes to the profile
 * schema with the teacher id and those extras.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.binding.ItemTeacherInfoBinding
import com.bytedance.ep.m_trade.detail.introduction.DetailLogCallback
import com.bytedance.ep.m_trade.detail.introduction.view.OnTeacherClickListener
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ResourceUtils.dpToPxInt
import com.bytedance.ep.uikit.viewbinding.viewBindings

class TeacherItemViewHolder(override val containerView: View) : BaseItemViewHolder<TeacherItem>(containerView) {
    private val binding by viewBindings<ItemTeacherInfoBinding>()
    /**
     * Replaced on each bind; it is null only before the first bind, in which case a click skips
     * the profile log.
     */
    private var item: TeacherItem? = null
    private val clickListener = object : OnTeacherClickListener {
        override fun onClick() {
            val logExtra = findDependency(DetailLogCallback::class.java)?.getDetailLogExtra() ?: HashMap()
            item?.let {
                CourseDetailLogger.logTeacherProfileClick(it.teacher, logExtra)
            }
            val bundle = LinkedHashMap<String, Any>().apply {
                put("teacher_id", item?.teacher?.uidStr ?: "")
                logExtra.put("enter_from", "course_detail")
                logExtra.put("path_start_position", "teacher_profile")
                logExtra.put("path_start_scene", "course_detail")
                put("loggerExtraKey", logExtra)
            }
            RouterUtils.openSchema(context2, "teacher/profile", bundle)
        }
    }

    override fun bind(item: TeacherItem) {
        this.item = item
        // With any intro in the list, every card shows the divider and intro row; a card without
        // its own intro shows placeholder text with selection off.
        if (item.hasIntro) {
            binding.divider.visibility = View.VISIBLE
            binding.tvTeacherIntro.visibility = View.VISIBLE
            if (!item.teacher.intro.isNullOrEmpty()) {
                binding.tvTeacherIntro.isSelected = true
                binding.tvTeacherIntro.text = item.teacher.intro
            } else {
                binding.tvTeacherIntro.isSelected = false
                binding.tvTeacherIntro.text = ResourceUtils.getString(TradeResources.StringIds.teacherIntroPlaceholder)
            }
        } else {
            binding.divider.visibility = View.GONE
            binding.tvTeacherIntro.visibility = View.GONE
        }
        binding.teacherInfo.bind(item.teacher, false, item.hasMultipleTeachers)
        binding.teacherInfo.setOnClickListener(clickListener)

        // Two or more teachers give each card a fixed 281dp width; a single teacher's card fills
        // the parent width.
        containerView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = if (item.hasMultipleTeachers) {
                281.dpToPxInt()
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}
