/*
 * Sends all answers held by StudentPaperManager as one JSON string through submitPaper and returns
 * the result directly to the caller.
 */
package com.bytedance.ep.m_homework.paper

import androidx.lifecycle.ViewModel
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.SubmitPaperResponse
import com.bytedance.ep.rpc_idl.rpc.StudentPaperService
import com.bytedance.retrofit2.v

class SubmitPaperViewModel : ViewModel() {

    fun submitPaper2(studentPaperId: Long): v<ApiResponse<SubmitPaperResponse>> {
        // Answers are read at call time; nothing here catches exceptions from building or sending
        // the request, so they reach the caller.
        var itemAnswers = StudentPaperManager.getItemAnswers()
        return ApiServiceFactory.createService(StudentPaperService::class.java)
            .submitPaper(studentPaperId, HomeworkUtils.toJson2(itemAnswers)).a()
    }

}
