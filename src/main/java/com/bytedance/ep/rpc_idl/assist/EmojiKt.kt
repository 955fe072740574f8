/*
 * Wraps an Emoji in an EmojiWrapper, passing the emoji itself and false.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.business_model.emoji.EmojiWrapper
import com.bytedance.ep.rpc_idl.model.ep.im_common.Emoji

fun Emoji.toEmojiModel(): EmojiWrapper {
    return EmojiWrapper(
        this,
        false
    )
}
