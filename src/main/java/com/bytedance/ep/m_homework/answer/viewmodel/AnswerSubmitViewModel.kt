/*
 * Sends the cached answer for one question of a paper: the trimmed AnswerCache.content and
 * AnswerCache.models go into AnswerValue, which becomes an item answer for questionId, is turned
 * into JSON and is sent with paperId through StudentPaperService.
 */
package com.bytedance.ep.m_homework.answer.viewmodel

import androidx.lifecycle.ViewModel
import com.bytedance.ep.m_homework.utils.AnswerCache
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.SubmitAnswerResponse
import com.bytedance.ep.rpc_idl.rpc.StudentPaperService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.v

class AnswerSubmitViewModel : ViewModel() {

    companion object {
        @JvmStatic var patchRedirect: ChangeQuickRedirect? = null
    }

    fun submitAnswer(paperId: Long, questionId: Long): v<ApiResponse<SubmitAnswerResponse>> {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(paperId, questionId), this, patchRedirect, false, 13146)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as v<ApiResponse<SubmitAnswerResponse>>
        }
        val submitService: StudentPaperService = ApiServiceFactory.createService(StudentPaperService::class.java)
        // Only the text is trimmed; the models are passed as they are.
        val trim: String = AnswerCache.content.trim()
        // When toJson returns null, an empty string is sent; execute runs before the method
        // returns, and its result goes back to the caller unchanged.
        return submitService.submitAnswer(AnswerCache.AnswerValue(trim, AnswerCache.models).toItemAnswer(questionId).toJson() ?: "", paperId).execute()
    }
}
