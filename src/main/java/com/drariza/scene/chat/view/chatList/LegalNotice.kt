/*
 * Reports whether a string contains the text of the im_legal_notice_msg string resource.
 */
package com.drariza.scene.chat.view.chatList

import android.content.Context
import com.drariza.scene.chat.ChatResource

fun String.isLegalNoticeMsg(context: Context): Boolean =
    contains(context.resources.getString(ChatResource.ChatStrings.im_legal_notice_msg))
