/*
 * Serializable reply type for the live-lessons call; its companion holds two statics.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * The answer to /ep/student/my_course/live_lessons/.
 */
class GetMyCourseLiveLessonsResponse : Serializable {
    /**
     * The hotfix slot defaults to null; the serialization version is fixed.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
