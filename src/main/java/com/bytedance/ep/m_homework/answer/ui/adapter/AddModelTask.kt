/*
 * Wraps one Material as a no-argument function that adds it to the shared AnswerCache when
 * invoked.
 */
package com.bytedance.ep.m_homework.answer.ui.adapter

import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.m_homework.utils.AnswerCache
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Building the task changes nothing; only invoke touches the cache, and it returns early when
 * PatchProxy reports the call as supported.
 */
class AddModelTask(private val m: Material) : () -> Unit {
    companion object {
        @JvmStatic var patchRedirect: ChangeQuickRedirect? = null
    }

    public override fun invoke() {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 13070)
        if (patchProxyResult.isSupported) {
            return
        }
        AnswerCache.addModel(this.m)
    }
}
