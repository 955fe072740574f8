/*
 * Fetches the courses presented to the user and decides whether to show the new-user giving
 * dialog. requestPresentCourse enqueues an asynchronous searchPresentCourse call, and its
 * PresentCourseCallback handles the result. If the present list is non-empty, the callback builds
 * a NewUserGivingCourseDialog, logs a show event and queues the dialog. Otherwise it finishes a
 * NewUserGivingCourseDialogActivity that is on top, so the transparent host does not linger.
 * Queued dialogs pass through PresentCourseInterceptor first.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.os.Bundle
import com.bytedance.ep.basebusiness.dialog.outside.DialogInterceptor
import com.bytedance.ep.basebusiness.dialog.outside.DialogSwitch
import com.bytedance.ep.basebusiness.dialog.outside.ShowType
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent.SearchPresentCourseResponse
import com.bytedance.ep.rpc_idl.rpc.OperatorPresentApiService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.services.apm.api.EnsureManager

object PresentCourseHelper {

    /**
     * Only the transparent host activity is finished; any other top activity is left open.
     */
    private fun dismissIfTopActivity() {
        if (ActivityUtils.getTopActivity() is NewUserGivingCourseDialogActivity) {
            ActivityUtils.getTopActivity()?.finish()
        }
    }

    /**
     * type marks where the popup came from: "instant" by default, "message" from the host
     * activity. A receiveId of 0 is sent as null.
     */
    fun requestPresentCourse(taskId: Long = 0L, receiveId: Long = 0L, type: String = "instant") {
        try {
            ApiServiceFactory.createService(OperatorPresentApiService::class.java)
                .searchPresentCourse(taskId, if (receiveId == 0L) null else receiveId)
                .enqueue(PresentCourseCallback(taskId, type))
        } catch (e: Exception) {
            // Failures while creating or enqueuing the call are reported through EnsureManager
            // instead of being rethrown.
            EnsureManager.ensureNotReachHere(e, "平台赠课异常")
        }
    }

    class PresentCourseCallback(private val taskId: Long, private val type: String) :
        Callback<ApiResponse<SearchPresentCourseResponse>> {

        override fun onFailure(
            call: Call<ApiResponse<SearchPresentCourseResponse>>?,
            throwable: Throwable?
        ) {
            // On a network failure, closes the host and shows a failure toast on whichever
            // activity is on top afterwards.
            dismissIfTopActivity()
            ToastUtils.showToast(
                ActivityUtils.getTopActivity(),
                ResourceUtils.getString(R.string.present_request_failed)
            )
        }

        override fun onResponse(
            call: Call<ApiResponse<SearchPresentCourseResponse>>?,
            response: SsResponse<ApiResponse<SearchPresentCourseResponse>>?
        ) {
            // A null response, body or data all end here with a dismissal.
            val data = response?.body()?.data
            if (data == null) {
                dismissIfTopActivity()
                return
            }
            data.operatorPresentData ?: run {
                dismissIfTopActivity()
                return
            }
            // A non-null but empty present list also dismisses the host, through the else branch.
            if (data.operatorPresentData?.isNotEmpty() == true) {
                val dialog = NewUserGivingCourseDialog()
                val args = Bundle()
                // Arguments carry the whole response, the task id and the popup type under these
                // tag keys.
                args.putSerializable("new_user_giving_course_response_tag", data)
                args.putLong("new_user_giving_course_task_id_tag", taskId)
                args.putString("new_user_giving_course_type_tag", type)
                dialog.arguments = args
                // Marks the dialog for interception, so PresentCourseInterceptor is consulted
                // before it is shown.
                dialog.isNeedIntercept = true
                dialog.addInterceptor(PresentCourseInterceptor())

                LogEvent.EventBuilder.obtain("free_course_popup_show")
                    .addAll(mutableMapOf())
                    .addString("mission_id", if (taskId == 0L) "" else taskId.toString())
                    .addString("popup_type", type)
                    .addString("free_type", "sys_send")
                    .flush()

                // The dialog joins the shared dialog queue instead of being shown at once.
                dialog.showDialogByQueue()
            } else {
                dismissIfTopActivity()
            }
        }

        internal class PresentCourseInterceptor : DialogInterceptor {
            /**
             * Returns Temporary while DialogSwitch is enabled and Success otherwise.
             */
            override fun doIntercept(): ShowType {
                if (DialogSwitch.isEnabled()) {
                    return ShowType.Temporary
                }
                return ShowType.Success
            }
        }
    }
}
