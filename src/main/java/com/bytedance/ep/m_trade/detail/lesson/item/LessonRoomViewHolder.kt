/*
 * Shows the replay entry row and makes the whole row open the course's related room. Binding
 * attaches a click listener to the root view. The click goes through the companion helper, which
 * opens the room schema with the router only when that schema is non-empty.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.databinding.VhNewGoodsDepartedPlaybackLessonBinding
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.router.Router

class LessonRoomViewHolder(
    override val containerView: View
) : BaseItemViewHolder<ReplayEntryItem>(containerView) {

    private val viewBinding: VhNewGoodsDepartedPlaybackLessonBinding by lazy {
        InflateBindMethods.getBindMethod(VhNewGoodsDepartedPlaybackLessonBinding::class.java).invoke(
            null,
            itemView
        ) as VhNewGoodsDepartedPlaybackLessonBinding
    }

    override fun bind(item: ReplayEntryItem) {
        super.bind(item)
        bindRoomClick(item.data)
    }

    /**
     * The listener captures the Cell of this bind, so rebinding the holder replaces it with a
     * listener for the new cell.
     */
    private fun bindRoomClick(cell: Cell) {
        viewBinding.root.setOnClickListener { view ->
            handleRoomClick(cell, this, view)
        }
    }

    companion object {
        @JvmStatic
        private fun handleRoomClick(
            cell: Cell,
            holder: LessonRoomViewHolder,
            view: View
        ) {
            cell.courseInfo?.relateRoomSchema?.let {
                // A null or empty schema ends up as null, so a tap on the row then does nothing.
                val schema = if (!it.isNullOrEmpty()) {
                    it
                } else {
                    null
                }
                schema?.apply {
                    Router.buildRoute(holder.viewBinding.root.context, this).open()
                }
            }
        }
    }
}
