/*
 * Supplies the current user's id, nickname and avatar (as a drawable or a URL), plus a login entry
 * that takes a context, a source code and a callback.
 */
package com.bytedance.ep.comment.api

import android.content.Context
import android.graphics.drawable.Drawable

interface CommentUserProvider {
    fun getCurrentUserId(): Long

    fun getNickName(): String

    fun getAvatarDrawable(): Drawable?

    fun getAvatarUrl(): String

    fun requireLogin(context: Context, source: Long, callback: () -> Unit)
}
