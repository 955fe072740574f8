/*
 * Sets a fixed trigger label on a quality event builder. As a function object it fits any
 * (QualityEventBuilder) -> Unit parameter, and its label differs from CourseCardClickReporter's.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object AutoPlayNextReporter: (QualityEventBuilder) -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(builder: QualityEventBuilder) {
        if (PatchProxy.proxy(arrayOf(builder), this, changeQuickRedirect, false, 20689).isSupported) {
            return
        }

        builder.setTrigger("自动连播")
    }
}
