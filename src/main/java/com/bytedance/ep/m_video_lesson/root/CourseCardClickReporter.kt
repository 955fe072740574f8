/*
 * Sets a fixed trigger label on a quality event builder. It is a singleton function object usable
 * as a (QualityEventBuilder) -> Unit, and its label differs from AutoPlayNextReporter's.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object CourseCardClickReporter: (QualityEventBuilder) -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(builder: QualityEventBuilder) {
        if (PatchProxy.proxy(arrayOf(builder), this, changeQuickRedirect, false, 20693).isSupported) {
            return
        }

        builder.setTrigger("用户点击")
    }
}
