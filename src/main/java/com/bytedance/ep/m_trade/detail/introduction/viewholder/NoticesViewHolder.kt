/*
 * Renders question-and-answer notices for a course introduction. An optional flags question, built
 * from the item's three flags, comes first, followed by four fixed questions. bindNotices fills an
 * ordered map on each bind, and bind turns the map's entries into QuestionAnswerView rows, each
 * with a 16 dp bottom margin.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import android.widget.LinearLayout
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.databinding.VhNoticesBinding
import com.bytedance.ep.m_trade.detail.introduction.view.QuestionAnswerView
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class NoticesViewHolder(override val containerView: View) : BaseItemViewHolder<IntroductionFlagItem>(containerView) {
    // 须知
    private val noticeMap = LinkedHashMap<String, String>()

    private val binding by lazy {
        InflateBindMethods.getBindMethod(VhNoticesBinding::class.java)
            .invoke(null, itemView) as VhNoticesBinding
    }

    private fun bindNotices(item: IntroductionFlagItem) {
        if (item.showIntro || item.showWorks || item.showVideo) {
            var answer = ""
            // The shared prefix is added only when intro or works is shown, so video alone gets no
            // prefix. Example: works and video on, intro off, gives prefix + works + video.
            if (item.showIntro || item.showWorks) {
                answer += ResourceUtils.getString(TradeResources.Strings.notice_flags_prefix)
                if (item.showIntro) answer += ResourceUtils.getString(TradeResources.Strings.notice_flag_intro)
                if (item.showWorks) answer += ResourceUtils.getString(TradeResources.Strings.notice_flag_works)
            }
            if (item.showVideo) answer += ResourceUtils.getString(TradeResources.Strings.notice_flag_video)
            noticeMap[ResourceUtils.getString(TradeResources.Strings.notice_flags_question)] = answer
        }
        noticeMap[ResourceUtils.getString(TradeResources.Strings.notice_first_question)] =
            ResourceUtils.getString(TradeResources.Strings.notice_first_answer)
        noticeMap[ResourceUtils.getString(TradeResources.Strings.notice_second_question)] =
            ResourceUtils.getString(TradeResources.Strings.notice_second_answer)
        noticeMap[ResourceUtils.getString(TradeResources.Strings.notice_third_question)] =
            ResourceUtils.getString(TradeResources.Strings.notice_third_answer)
        noticeMap[ResourceUtils.getString(TradeResources.Strings.notice_fourth_question)] =
            ResourceUtils.getString(TradeResources.Strings.notice_fourth_answer)
    }

    override fun bind(item: IntroductionFlagItem) {
        super.bind(item)
        bindNotices(item)
        // Rows are added only while the container holds exactly one child. They are built on the
        // first bind, and later binds leave the existing rows unchanged.
        if (binding.container.childCount == 1) {
            noticeMap.forEach {
                binding.container.addView(QuestionAnswerView(context2).apply {
                    setQuestion(it.key)
                    setAnswer(it.value)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        bottomMargin = ResourceUtils.dpToPxInt(16)
                    }
                })
            }
        }
    }
}
