/*
 * A Serializable response type whose companion carries statics for hotfix and serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * The answer to /ep/study/video_lesson_mark/get_mark_list/.
 */
class GetVideoLessonMarkListResponse : Serializable {
    /**
     * changeQuickRedirect starts null; serialVersionUID is pinned at 1.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
