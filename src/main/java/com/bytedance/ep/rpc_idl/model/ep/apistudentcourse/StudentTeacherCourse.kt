/*
 * Serializable model for a teacher's course, with companion statics for hotfix and serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * A teacher's course the student takes.
 */
class StudentTeacherCourse : Serializable {
    /**
     * serialVersionUID pinned at 1; hotfix slot null by default.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
