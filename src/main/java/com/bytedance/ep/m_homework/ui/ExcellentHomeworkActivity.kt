/*
 * Shows a single question from a student paper. onCreate reads the paper id and question id from
 * the intent extras and finishes at once if either is missing or zero. Otherwise it fetches the
 * paper, stores it in StudentPaperManager and then puts ExcellentHomeworkFragment for the question
 * into the container. A LoadingView covers the wait, and a failed or not-ok response shows an
 * error with a retry that runs the same fetch again. The fragment reads the paper from
 * StudentPaperManager, so the paper is stored before the fragment is added, and onDestroy clears
 * it. onStop goes through a static helper that calls super.onStop and then may dispatch a
 * pre-draw.
 */
package com.bytedance.ep.m_homework.ui

import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.GetPaperResponse
import com.bytedance.ep.rpc_idl.rpc.StudentPaperService
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.retrofit2.v
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class ExcellentHomeworkActivity : BaseActivity() {
    /**
     * Zero means the extra was missing or was not a number, and onCreate treats that as invalid.
     */
    private var studentPaperId: Long = 0
    private var questionId = 0L

    companion object {
        @JvmStatic
        fun showFragment(activity: ExcellentHomeworkActivity) {
            activity.replaceFragment()
        }

        @JvmStatic
        fun stopAndDispatchPreDraw(activity: ExcellentHomeworkActivity) {
            activity.onStopSuper()

            if (EnterTransitionCrashOptimizer.getContext() == null) return

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.window.decorView.viewTreeObserver.also {
                        it.dispatchOnPreDraw()
                    }
                } catch (ignored: Throwable) {
                }
            }
        }

        @JvmStatic
        private fun loadPaper(activity: ExcellentHomeworkActivity, paperId: Long) {
            activity.loadPaper(paperId)
        }
    }

    override fun getContentLayoutId(): Int = HomeworkResources.LayoutRes.activity_excellent_homework

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared paper data, which the fragment reads, so it does not outlive this
        // screen.
        StudentPaperManager.clear()
    }

    fun isSwipeBackEnabled() = true

    private fun replaceFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(
            HomeworkResources.IdRes.fragment_container,
            ExcellentHomeworkFragment.newInstance(questionId)
        )
        // The commit is synchronous and allows state loss, so the fragment is in place at once
        // even if the response arrives after state was saved.
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    private fun loadPaper(paperId: Long) {
        // Every call, retries included, puts the view back into its loading state.
        findViewById<LoadingView>(HomeworkResources.IdRes.loading_view).showLoading()

        val studentPaperService =
            ApiServiceFactory.createService(StudentPaperService::class.java)
        studentPaperService.getPaper(paperId, false, null)
            .a(object : com.bytedance.retrofit2.e<ApiResponse<GetPaperResponse>> {
                override fun onFailure(
                    call: com.bytedance.retrofit2.b_2<ApiResponse<GetPaperResponse>>?,
                    throwable: Throwable?
                ) {
                    // The callback can arrive after the activity is destroyed, and touching its
                    // views then would act on a dead activity.
                    if (isDestroyed) return

                    findViewById<LoadingView>(HomeworkResources.IdRes.loading_view).showErrorAction(
                        getString(HomeworkResources.StringRes.load_error_message),
                        ContextCompat.getDrawable(
                            this@ExcellentHomeworkActivity,
                            HomeworkResources.DrawableResources.ic_load_error
                        ),
                        getString(HomeworkResources.StringRes.load_retry)
                    ) {
                        loadPaper(this@ExcellentHomeworkActivity, paperId)
                    }
                }

                override fun onResponse(
                    call: com.bytedance.retrofit2.b_2<ApiResponse<GetPaperResponse>>?,
                    retrofitResponse: v<ApiResponse<GetPaperResponse>>?
                ) {
                    if (isDestroyed) return

                    // The success path needs d() to be true and the body's isApiOk to be true.
                    // Anything else, including a null response or a null body, goes to the error
                    // branch.
                    if (retrofitResponse?.d() == true && retrofitResponse.e()?.isApiOk == true) {
                        val apiResponse = retrofitResponse.e().data
                        // Stored before showFragment because the fragment's view setup reads it
                        // back. The paper passed here may be null.
                        StudentPaperManager.updateStudentPaper(
                            this@ExcellentHomeworkActivity,
                            apiResponse?.studentPaper
                        )
                        showFragment(this@ExcellentHomeworkActivity)
                        findViewById<LoadingView>(HomeworkResources.IdRes.loading_view).hideLoading()
                    } else {
                        // A null body gives code -1 and "unknown error". Passing this to onFailure
                        // means both failure paths show the same retry UI.
                        val throwable = ApiException(
                            retrofitResponse?.e()?.errCode ?: -1,
                            retrofitResponse?.e()?.message ?: "unknown error"
                        )
                        onFailure(call, throwable)
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra is accepted as any Number, so an Int or a Long both work. A missing or
        // non-numeric extra becomes 0.
        studentPaperId = (intent.extras?.get("student_paper_id") as? Number)?.toLong() ?: 0L
        questionId = (intent.extras?.get("question_id") as? Number)?.toLong() ?: 0L
        if (studentPaperId == 0L || questionId == 0L) {
            finish()
            return
        }

        loadPaper(studentPaperId)
    }

    fun onStopSuper() {
        super.onStop()
    }

    override fun onStop() {
        // Does not call super directly; stopAndDispatchPreDraw does that through onStopSuper.
        stopAndDispatchPreDraw(this)
    }
}
