package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.basebusiness.recyclerview.ItemList

class MatchTabHolder(containerView: View) : GoodsCardHolder<MatchTabItem>(containerView) {

    private fun buildLoggerParams(): HashMap<String, Any?> {
        val loggerWrapper = LessonLogger.getLessonLogger(context2)
        val data = loggerWrapper?.copyParams() ?: hashMapOf()
        data["path_start_scene"] = "course_play_detail_page"
        data["path_start_position"] = "match_course"
        return data
    }

    override fun buildGoodsParams(): HashMap<String, Any?> {
        val params = super.buildGoodsParams()
        params["match_tab"] = item?.tabTitle
        params["match_tab_id"] = item?.tabId?.toString()
        // Logger params are merged after the match_tab keys, so any entry with the same key
        // replaces them.
        params.putAll(buildLoggerParams())
        // This is set last, so it overrides any "source" key the common params bring in.
        params["source"] =
            (LessonLogger.getLessonLogger(containerView.context)?.getSource()
                ?: "course_play_detail_page")
        return params
    }

    /**
     * Rank is counted from the last SpecialTitleModel before bindingAdapterPosition. Example: titles at 0 and 5 and
     * bindingAdapterPosition = 8 gives labelIndex 5 and rank 2. With no earlier title, bindingAdapterPosition is returned as is.
     */
    override fun getRankIndex(): Int {
        val recyclerView = bindingAdapter
        val itemList =
            (recyclerView as? ItemList)
        val dataList = itemList?.items

        val list = ArrayList<Int>()
        dataList?.forEachIndexed { index, diffableItem ->
            if (diffableItem is SpecialTitleModel) {
                list.add(index)
            }
        }

        // Rank is counted from the nearest special title header above this card
        val labelIndex = list.lastOrNull { it < bindingAdapterPosition }

        if (labelIndex != null) {
            // Clamped at 0 so that a negative value is never returned.
            return Math.max(0, bindingAdapterPosition - labelIndex - 1)
        }
        return bindingAdapterPosition
    }
}
