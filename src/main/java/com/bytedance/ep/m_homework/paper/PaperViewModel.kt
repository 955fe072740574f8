/*
 * Wraps student paper calls on StudentPaperService, and each public method hands its work to
 * TaskExecutor. Only loadPaper returns data: it reports the outcome, then posts the fetched
 * StudentPaper, or null on any failure, to paperLiveData. The report, answer-submit and audit
 * calls catch their exceptions. submitAnswer2 signals success or failure only through
 * HomeworkReporter.
 */
package com.bytedance.ep.m_homework.paper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_homework.report.HomeworkReporter
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.ep.rpc_idl.rpc.StudentPaperService
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.ep.utils.isNotEmpty
import com.bytedance.retrofit2.v

class PaperViewModel : ViewModel() {

    /**
     * Receives null when the fetch fails, so observers must handle a missing paper.
     */
    val paperLiveData = MutableLiveData<StudentPaper>()

    fun loadPaper(studentPaperId: Long, paperId: String?, retry: Boolean) {
        TaskExecutor.getInstance().execute {
            var paper = null as StudentPaper?
            try {
                // An empty or null paperId sends null and "42" sends 42; a non-numeric id throws
                // NumberFormatException, which the catch turns into a null paper.
                paper = ApiServiceFactory.createService(StudentPaperService::class.java)
                    .getPaper(studentPaperId.toLong(), retry, paperId?.takeIf(String::isNotEmpty)?.toLong()).a().e()?.data?.studentPaper
            } catch (e: Exception) {
            }
            HomeworkReporter.reportGetPaper(studentPaperId, paperId, if (paper != null) 0 else -1)
            // postValue lets this update come from whatever thread runs the task; the report goes
            // out first, with status 0 for a paper and -1 for null.
            paperLiveData.postValue(paper)
        }
    }

    fun reportPaper(studentPaperId: Long, reportInfo: String = "") {
        TaskExecutor.getInstance().execute {
            reportStudentPaper(studentPaperId, reportInfo)
        }
    }

    fun submitAnswer2(studentPaperId: Long, itemAnswer: String) {
        TaskExecutor.getInstance().execute {
            submitAnswerTask(itemAnswer, studentPaperId)
        }
    }

    fun auditPaperAsync(paperId: String?, studentPaperId: String?) {
        TaskExecutor.getInstance().execute {
            auditPaper(paperId, studentPaperId)
        }
    }

    companion object {
        private fun reportStudentPaper(studentPaperId: Long, reportInfo: String) {
            try {
                ApiServiceFactory.createService(StudentPaperService::class.java)
                    .studentPaperReport(studentPaperId.toLong(), reportInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun submitAnswerTask(itemAnswer: String, studentPaperId: Long) {
            var success = null as v<*>?
            try {
                success = ApiServiceFactory.createService(StudentPaperService::class.java)
                    .submitAnswer(itemAnswer, studentPaperId.toLong()).a()
            } catch (e: Exception) {

            }
            // Status is 0 only when the call returned a result whose d() is true; a thrown
            // exception leaves success null and reports -1.
            HomeworkReporter.reportPostSingleAnswer(studentPaperId, if ((success?.d() == true)) 0 else -1)
        }

        private fun auditPaper(paperId: String?, studentPaperId: String?) {
            // 审批接口
            try {
                ApiServiceFactory.createService(StudentPaperService::class.java)
                    .knownAudit(paperId?.toLong(), studentPaperId?.toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
