/*
 * Asks the pop-up API whether teacher-gift courses can be received and, based on the caller's
 * `from` value, closes the giving activity, tells listeners to show a floating suspension entry,
 * or queues a CourseGivingDialog that carries the response. requestReceiveGoods enqueues the call,
 * and CheckReceiveGoodsCallback handles the result. Daily limits live in a single-process Keva
 * repo that holds one timestamp for the suspension and one for the dialog. recordSuspensionShown
 * writes the suspension timestamp. shouldShowGivingDialog both reads and updates the dialog
 * timestamp.
 */
package com.bytedance.ep.m_mine.teachergivingdialog

import android.os.Bundle
import com.bytedance.ep.basebusiness.dialog.outside.DialogInterceptor
import com.bytedance.ep.basebusiness.dialog.outside.DialogSwitch
import com.bytedance.ep.basebusiness.dialog.outside.ShowType
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apipopup.CheckReceiveGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.apipopup.PopScene
import com.bytedance.ep.rpc_idl.rpc.PopUpApiService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.keva.Keva
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse

object CourseGivingDialogManager {

    /**
     * The repo is opened only on the first access to `keva`, not when the object is initialised.
     */
    private val kevaLazy = lazy(CourseGivingKevaFactory)

    private val keva: Keva get() = kevaLazy.value

    private object CourseGivingKevaFactory : () -> Keva {

        override fun invoke(): Keva = Keva.getRepo("course_giving_dialog_const", Keva.MODE_SINGLE_PROCESS)
    }

    /**
     * `from` selects the branch: "suspension" gets toasts, "first_entrance" may show both the
     * suspension and the dialog, "other_activity" only the suspension, and any other value goes
     * straight to the dialog.
     */
    private class CheckReceiveGoodsCallback(private val from: String) :
        Callback<ApiResponse<CheckReceiveGoodsResponse>> {
        override fun onFailure(
            call: Call<ApiResponse<CheckReceiveGoodsResponse>>?,
            throwable: Throwable?
        ) {
            // The top activity is finished only if it is a CourseGivingDialogActivity, so other
            // screens are left alone.
            finishGivingActivity()
            if (from == "suspension") {
                ToastUtils.showToast(
                    AppHolder.applicationContext,
                    ResourceUtils.getString(R.string.course_giving_request_failed)
                )
            }

        }

        override fun onResponse(
            call: Call<ApiResponse<CheckReceiveGoodsResponse>>?,
            retrofitResponse: SsResponse<ApiResponse<CheckReceiveGoodsResponse>>?
        ) {
            // A missing response, body or data ends the flow the same way as an empty gift list,
            // but without a toast.
            val body = retrofitResponse?.body()?.data ?: return finishGivingActivity()
            val receiveContentList = body.giftCourse ?: return finishGivingActivity()
            if (receiveContentList.isEmpty()) {
                // Only the suspension caller gets the no-gift toast and the onNoGiftAvailable
                // callbacks; the other callers just close the activity.
                if (from == "suspension") {
                    ToastUtils.showToast(
                        AppHolder.applicationContext,
                        ResourceUtils.getString(R.string.course_giving_no_gift)
                    )
                    (ServiceManager.getService(IDialogListener::class.java) as DialogListenerAdapter).let {
                        if (it.doSomethingList.isNotEmpty()) {
                            it.doSomethingList.forEach {
                                it.onNoGiftAvailable()
                            }
                        }
                    }
                }
                finishGivingActivity()
                return
            }

            // The suspension is tried first, and the dialog follows only if it has not been shown
            // today; that check also records the current time.
            if (from == "first_entrance") {
                showSuspension()
                if (!shouldShowGivingDialog()) return
            }

            // This caller never gets the dialog, and the activity is left open.
            if (from == "other_activity") {
                showSuspension()
                return
            }

            CourseGivingDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        COURSE_GIVING_RESPONSE_TAG,
                        body
                    )
                }
                // The scene label comes from `from`, for example "system_message" gives
                // "im_message", while "suspension" or any unknown value gives "float".
                val eventFrom = when (from) {
                    "first_entrance" -> {
                        "open_app"
                    }
                    "system_message" -> {
                        "im_message"
                    }
                    else -> {
                        "float"
                    }
                }
                isNeedIntercept = true
                // The interceptor returns Temporary while DialogSwitch is enabled and Success
                // otherwise.
                addInterceptor(CourseGivingInterceptor())
                LogEvent.EventBuilder.obtain("free_course_popup_show").addAll(
                    linkedMapOf<String, Any>()
                ).addString("scene", eventFrom).addString("type", "teacher_present").flush()
                showDialogByQueue()
            }
        }

        private class CourseGivingInterceptor : DialogInterceptor {
            override fun doIntercept(): ShowType {
                if (DialogSwitch.isEnabled()) return ShowType.Temporary
                return ShowType.Success
            }

        }

    }

    /**
     * The defaults describe a start-up login check with zero ids. Only exceptions thrown while
     * building or enqueuing the call are caught and logged here, with an empty message if there is
     * none. Failures of the request itself arrive in onFailure.
     */
    fun requestReceiveGoods(
        popScene: Int = PopScene.LoginStartUp.value,
        userId: Long = 0,
        teacherId: Long = 0,
        from: String = "first_entrance"
    ) {
        try {
            ApiServiceFactory.createService(PopUpApiService::class.java)
                .checkReceiveGoods(popScene, userId, teacherId).enqueue(CheckReceiveGoodsCallback(from))
        } catch (e: Exception) {
            AppLogDebugUtil.logDebug("course_giving_keva_init", e.message ?: "")
        }
    }

    private fun finishGivingActivity() {
        if (ActivityUtils.getTopActivity() is CourseGivingDialogActivity) {
            ActivityUtils.getTopActivity()?.finish()
        }
    }

    /**
     * Runs at most once per calendar day. The registered actions are notified if any exist;
     * otherwise the adapter is told directly. No time is stored here, so the check keeps passing
     * until recordSuspensionShown is called.
     */
    private fun showSuspension() {
        if (!shouldShowSuspension()) return
        (ServiceManager.getService(IDialogListener::class.java) as DialogListenerAdapter).let {
            if (it.doSomethingList.isNotEmpty()) {
                it.doSomethingList.forEach {
                    it.onSuspensionShown()
                }
            } else {
                it.noticeShowSuspension(true)
            }
        }
    }

    fun recordSuspensionShown() {
        keva.storeLong(COURSE_GIVING_SUSPENSION_LAST_SHOW_TIME, System.currentTimeMillis())
    }

    private fun shouldShowSuspension(): Boolean {
        // A missing key reads as 0, and the result depends only on DateTimeUtils.isToday.
        val lastTime = keva.getLong(COURSE_GIVING_SUSPENSION_LAST_SHOW_TIME, 0)
        return !DateTimeUtils.isToday(lastTime)
    }

    /**
     * Checking also claims today's slot. With a time stored yesterday it stores now and returns
     * true. With a time stored earlier today it returns false. With nothing stored it stores now
     * and returns true.
     */
    private fun shouldShowGivingDialog(): Boolean {
        val lastTime = keva.getLong(COURSE_GIVING_DIALOG_SHOW_TIME, 0)
        return if (lastTime != 0L) {
            if (!DateTimeUtils.isToday(lastTime)) {
                keva.storeLong(COURSE_GIVING_DIALOG_SHOW_TIME, System.currentTimeMillis())
                true
            } else {
                //today shown
                false
            }
        } else {
            keva.storeLong(COURSE_GIVING_DIALOG_SHOW_TIME, System.currentTimeMillis())
            true
        }
    }


    private const val COURSE_GIVING_DIALOG_SHOW_TIME = "course_giving_dialog_show_time"
    private const val COURSE_GIVING_SUSPENSION_LAST_SHOW_TIME =
        "course_giving_suspension_last_show_time"
    /**
     * Public key under which the response body is put into the dialog's arguments.
     */
    const val COURSE_GIVING_RESPONSE_TAG = "course_giving_response_tag"
}
