/*
 * Supplies the widgets and title text that LessonInfoViewHolder fills for one portrait lesson
 * card. The view binding is not built in the constructor but on the first read of any view
 * property, by calling the binding class's static bind method on itemView. The layout behind
 * itemView must therefore contain the ids the binding expects. Every card reports that it needs
 * purchase.
 */
package com.bytedance.ep.m_video_lesson.category.list.portrait

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.LessonInfoViewHolder
import com.bytedance.ep.m_video_lesson.databinding.VideoLessonItemFullPortraitLessonCardBinding
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class PortraitLessonCardViewHolder(override val containerView: View) :
    LessonInfoViewHolder<PortraitLessonCardItem>(containerView) {

    /**
     * Returns true for every card, whatever the lesson.
     */
    override fun needsPurchase(): Boolean = true

    // Binds the item view through the cached static bind method of the binding class
    private val bindingLazy = lazy {
        InflateBindMethods.getBindMethod(VideoLessonItemFullPortraitLessonCardBinding::class.java)
            .invoke(null, itemView) as VideoLessonItemFullPortraitLessonCardBinding
    }

    /**
     * Delegating to bindingLazy means the bind call runs at most once, and all later getters share
     * that binding.
     */
    private val binding by bindingLazy

    override val playSymbolView: LottieAnimationView
        get() {
            return binding.lavPlayWaveView
        }

    override val titleView: TextView
        get() {
            return binding.tvLessonTitle
        }

    override val titleContainer: LinearLayout
        get() {
            return binding.llLabelContainer
        }

    override fun titleOf(lesson: LessonInfo?): String {
        // Formats "number.title"; a null lesson or number gives 0 and a null title gives an empty
        // string, so number 3 with title Intro yields 3.Intro and a null lesson yields 0.
        return "${lesson?.lessonNumber ?: 0}.${lesson?.title.orEmpty()}"
    }

    override val logTag: String
        get() = "FullPortraitLessonCardViewHolder"
}
