package com.bytedance.ep.m_video_lesson.video.layer.mark

import android.content.Context
import android.graphics.drawable.Drawable
import com.bytedance.ep.comment.api.CommentUserProvider
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.extensions.getCurUser2
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.videoshop.entity.PlayConfig

/**
 * The mark panels' comment user (written from its callers, the mark layers' comment lists): the
 * signed-in user, whose own comments the list marks as theirs.
 */
class DeleteCommentHelper(private val playConfig: PlayConfig?, private val commentType: Int = 0) : CommentUserProvider {
    override fun getCurrentUserId(): Long = getCurUser2()?.userId ?: 0L

    override fun getNickName(): String = getCurUser2()?.userName.orEmpty()

    override fun getAvatarDrawable(): Drawable? = null

    override fun getAvatarUrl(): String = getCurUser2()?.avatarUrl.orEmpty()

    override fun requireLogin(context: Context, source: Long, callback: () -> Unit) {
        ServiceManager.getService(IAccountService::class.java).ensureLogin(context, null, callback)
    }
}
