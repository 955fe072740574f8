/*
 * A template for lesson rows. bindItem reads the cell's lessonInfo, works out availability once,
 * and passes the info to the open bind steps for title, sequence number, play symbol and label
 * group, all of which do nothing by default. Subclasses supply the views and override the hooks
 * for availability, playing state, clickability and the click itself.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

/**
 * Holder of a lesson row: binds the lesson's title, sequence number, play symbol and label group
 * through the bind steps its subclasses refine; a tap opens the lesson when it may be clicked.
 */
abstract class LessonItemHolder<VI : LessonInfoHolder>(
    override val containerView: View
) : BaseLessonHolder<VI>(containerView) {

    abstract val titleView: TextView

    open val playSymbolView: LottieAnimationView? = null

    open val sequenceView: TextView? = null

    open val titleContainer: ViewGroup? = null

    open fun needsPurchase(): Boolean = false

    open fun isPlaying2(): Boolean = false

    open fun isAvailable(info: LessonInfo?): Boolean = false

    open fun canClick(info: LessonInfo?): Boolean = info != null

    open fun onLessonClick(info: LessonInfo?) {
    }

    override fun bindItem(item: VI) {
        super.bindItem(item)
        val info = item.cell().lessonInfo
        // Availability is computed once per bind and shared by the title, sequence and play-symbol
        // steps, so they agree. By default it is false.
        val available = isAvailable(info)
        bindTitle(titleView, info, available)
        // With no sequence view the sequence step is skipped entirely, whereas the play-symbol and
        // label-group steps are called even when their views are null.
        sequenceView?.let { bindSequence(it, info, available) }
        bindPlaySymbol(playSymbolView, info, available, isPlaying2())
        bindLessonGroup(titleContainer, info)
        // The listener is replaced on every bind and captures that bind's info. canClick is
        // checked at tap time, and by default it only requires non-null info.
        containerView.setOnClickListener {
            if (canClick(info)) onLessonClick(info)
        }
    }

    open fun bindLessonGroup(group: ViewGroup?, info: LessonInfo?) {
    }

    open fun bindSequence(sequenceView: TextView, info: LessonInfo?, available: Boolean) {
    }

    open fun bindTitle(title: TextView, info: LessonInfo?, available: Boolean) {
    }

    open fun bindPlaySymbol(view: LottieAnimationView?, info: LessonInfo?, available: Boolean, isPlaying: Boolean) {
    }
}
