/*
 * Callbacks for answer data: a Material changed, was removed, or had its answer updated for a
 * sub-question id, loading toggled, data reset, or the page changed.
 */
package com.bytedance.ep.m_homework.answer.controller

import com.bytedance.ep.m_homework.model.Material
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

interface AnswerListener {
    fun onModelChanged(model: Material)

    fun onLoadingChanged(isLoading: Boolean)

    fun onModelRemoved(model: Material)

    fun onDataReset()

    /**
     * 默认不处理
     */
    fun onPageChanged() {
        if (PatchProxy.proxy(arrayOf<Any>(this), null, patchRedirect, true, 12969).isSupported) {
            return
        }
    }

    fun onAnswerUpdated(subQuestionId: Long, answerModel: Material)

    companion object {
        @JvmStatic var patchRedirect: ChangeQuickRedirect? = null
    }
}
