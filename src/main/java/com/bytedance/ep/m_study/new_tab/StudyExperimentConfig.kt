/*
 * Reads a single experiment value, letting PatchProxy supply the value first when it reports the
 * call as supported.
 */
package com.bytedance.ep.m_study.new_tab

import com.bytedance.dataplatform.b.a_2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object StudyExperimentConfig {
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Experiment value, or -1 when it is not set.
     */
    val experimentValue: Int
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15357)
            if (result.isSupported) {
                return result.result as Int
            }
            // A null from a_2.v(true) becomes -1.
            return a_2.v(true) ?: -1
        }
}
