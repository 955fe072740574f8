/*
 * Keeps chat items in insertion order alongside a set of their message ids, so each id is stored
 * once and items without an id are refused.
 */
package com.edu.classroom.im

import com.edu.classroom.im.api.ChatItemFilter
import edu.drariza.chat.ChatItem

class ChatItemCache {
    private var items: MutableList<ChatItem> = mutableListOf()
    private val messageIds: HashSet<String> = hashSetOf()
    val size: Int
        get() = items.size

    fun clear() {
        items.clear()
        messageIds.clear()
    }

    fun filter(condition: ChatItemFilter): List<ChatItem> {
        return items.filter { condition.isVisible(it) }.toList()
    }

    /**
     * messageIds.add returns false for a known id, so the list changes only for new ids; an index
     * beyond size makes the insert throw.
     */
    private fun addItemIfAbsent(item: ChatItem, index: Int?): Boolean {
        val id = item.msg_id ?: return false
        return if (messageIds.add(id)) {
            if (index == null) {
                items.add(item)
            } else {
                items.add(index, item)
            }
            true
        } else {
            false
        }
    }

    /**
     * Returns only the items actually added. With an index, added items go to consecutive
     * positions from index, so a batch keeps its order.
     */
    fun addItems(list: List<ChatItem>, index: Int? = null): List<ChatItem> {
        return mutableListOf<ChatItem>().apply {
            var added = 0
            addAll(list.filter { chatItem ->
                if (index == null) {
                    addItemIfAbsent(chatItem, null)
                } else {
                    // For example, index 3 with [a, dup, c] puts a at 3, skips dup and puts c at
                    // 4, and [a, c] is returned.
                    addItemIfAbsent(chatItem, index + added).also { if (it) added++ }
                }
            })
        }
    }

    fun sliceItems(from: Int, to: Int) {
        // messageIds is not trimmed, so the ids of items cut away here still block those items
        // from being added again.
        items = items.subList(from, to)
    }
}
