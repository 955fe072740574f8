/*
 * A no-argument function that, when invoked, calls AnswerCache.appendByType with its types and
 * then AnswerCache.addAllAndSort with its models, in that order.
 */
package com.bytedance.ep.m_homework.answer.ui.adapter

import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.m_homework.utils.AnswerCache
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AppendAndSortTask(private val types: IntArray, private val models: List<Material>) : () -> Unit {

    companion object {
        @JvmStatic var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * When PatchProxy reports the call as supported, both cache calls are skipped.
     */
    public override fun invoke() {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 13074)
        if (patchProxyResult.isSupported) {
            return
        }
        AnswerCache.appendByType(*this.types)
        AnswerCache.addAllAndSort(this.models)
    }
}
