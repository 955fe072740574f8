/*
 * Immutable lesson and course id pair; being Serializable, it can pass through Java serialization
 * such as Android Bundle extras.
 */
package com.bytedance.ep.comment.api

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

data class CommentParams(
    val lessonId: Long,
    val courseId: Long
): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
