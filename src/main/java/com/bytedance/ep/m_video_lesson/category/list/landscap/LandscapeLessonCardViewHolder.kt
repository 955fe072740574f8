/*
 * Connects the landscape lesson card layout to the lesson-info holder base. Each overridden view
 * property reads from one lazily created binding, and the title container is the label row.
 * titleOf builds a title prefixed with the lesson number, and needsPurchase is fixed to true for
 * this card.
 */
package com.bytedance.ep.m_video_lesson.category.list.landscap

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.LessonInfoViewHolder
import com.bytedance.ep.m_video_lesson.databinding.VideoLessonItemLandscapeLessonCardBinding
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class LandscapeLessonCardViewHolder(override val containerView: View) :
    LessonInfoViewHolder<LandscapeLessonCardItem>(containerView) {

    /**
     * Bound once, on the first access to any view property, and later reads reuse the same binding
     * object for this item view.
     */
    private val binding by lazy {
        // Calls the binding class's static bind method on the item view
        (InflateBindMethods.getBindMethod(VideoLessonItemLandscapeLessonCardBinding::class.java).invoke(
            null,
            itemView
        ) as VideoLessonItemLandscapeLessonCardBinding)
    }

    override fun needsPurchase(): Boolean = true

    override val playSymbolView: LottieAnimationView
        get() = binding.lavPlayWaveView

    override val titleView: TextView
        get() = binding.tvLessonTitle

    override val titleContainer: ViewGroup
        get() = labelContainer

    /**
     * Returned as titleContainer, so the base class receives the label row as the title's
     * container.
     */
    val labelContainer: LinearLayout
        get() = binding.llLabelContainer

    /**
     * Each part falls back on its own. Lesson number 3 with title "Intro" gives "3.Intro", and a
     * null lessonInfo gives "0.".
     */
    override fun titleOf(lessonInfo: LessonInfo?): String =
        "${lessonInfo?.lessonNumber ?: 0}.${lessonInfo?.title ?: ""}"

    override val logTag: String get() = "LandscapeLessonCardViewHolder"
}
