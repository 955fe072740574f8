package com.bytedance.ep.rpc_idl.business_model.emoji

import com.bytedance.ep.rpc_idl.model.ep.im_common.Emoji

/**
 * 颜文字
 **/
data class EmojiWrapper(
        var emoji: Emoji = Emoji(),
        var isSelect: Boolean = false
)
