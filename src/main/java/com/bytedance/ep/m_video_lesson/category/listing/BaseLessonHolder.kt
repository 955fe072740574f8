package com.bytedance.ep.m_video_lesson.category.listing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder

/**
 * Base holder of the category lists' rows: binds through [bindItem] and names itself in the log by
 * [logTag].
 */
abstract class BaseLessonHolder<VI : CellItemHolder>(
    override val containerView: View
) : BaseItemViewHolder<VI>(containerView) {

    abstract val logTag: String

    /** The adapter the row is bound in, null while unbound. */
    val adapter: RecyclerView.Adapter<*>?
        get() = bindingAdapter

    override fun bind(item: VI) {
        super.bind(item)
        bindItem(item)
    }

    open fun bindItem(item: VI) {
    }
}
