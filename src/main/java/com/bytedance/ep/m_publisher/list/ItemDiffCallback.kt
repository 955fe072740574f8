/*
 * Drives DiffUtil over two DiffableItem lists, leaving the item and content checks to the items
 * themselves. An item that moves to position 0 from any other position is always reported as
 * changed, and its payload carries show_bottom_cover so the binder can update that one detail.
 */
package com.bytedance.ep.m_publisher.list

import androidx.recyclerview.widget.DiffUtil
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import java.util.HashMap

internal class ItemDiffCallback(
    private val oldData: List<DiffableItem>,
    private val newData: List<DiffableItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition].isContentSame(newData[newItemPosition])
    }

    // true - content the same
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Example: old position 3 landing at new position 0 returns false, so DiffUtil asks
        // getChangePayload for that pair.
        if (newItemPosition == 0 && oldItemPosition != 0) {
            return false
        }
        return oldData[oldItemPosition].isSameItem(newData[newItemPosition])
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val payload = HashMap<String, Any>()
        if (newItemPosition == 0 && oldItemPosition != 0) {
            payload.put("show_bottom_cover", true)
        } else {
            // A null payload makes RecyclerView do a full rebind for every other change.
            return null
        }
        return payload
    }
}
