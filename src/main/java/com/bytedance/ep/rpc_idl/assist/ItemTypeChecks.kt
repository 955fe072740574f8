/*
 * Tells video and image items apart by comparing the raw itemType number with the value of the
 * matching ItemType entry.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.modelitem.Item
import com.bytedance.ep.rpc_idl.model.ep.recommendcommon.ItemType

object ItemTypeChecks {

    @JvmStatic
    fun isVideo(item: Item): Boolean = item.itemType == ItemType.Video.value

    @JvmStatic
    fun isImage(item: Item): Boolean = item.itemType == ItemType.Image.value

}
