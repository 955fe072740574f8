/*
 * Serializable holder for the anchor-setting reply, with a hotfix slot and version id.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * The answer to /ep/keypoint/lesson_list/set_anchor.
 */
class SetKeypointLessonListAnchorResponse : Serializable {
    /**
     * Pinning serialVersionUID keeps the serialized version id constant.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
