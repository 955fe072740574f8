/*
 * Serializable model for class statistics with two statics.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_statistic

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * A live lesson's class statistics.
 */
class LiveLessonStats : Serializable {
    /**
     * Hotfix slot null by default; version id fixed at 1.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
