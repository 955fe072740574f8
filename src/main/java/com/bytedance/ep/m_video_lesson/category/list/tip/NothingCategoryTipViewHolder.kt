/*
 * Holds all category tip rows. Only the log tag is added here, and every other behavior comes from
 * BaseLessonHolder.
 */
package com.bytedance.ep.m_video_lesson.category.list.tip

import android.view.View
import com.bytedance.ep.m_video_lesson.category.listing.BaseLessonHolder

class NothingCategoryTipViewHolder(override val containerView: View) :
    BaseLessonHolder<CategoryTipItem>(containerView) {

    override val logTag: String
        get() = "NothingCategoryTipViewHolder"
}
