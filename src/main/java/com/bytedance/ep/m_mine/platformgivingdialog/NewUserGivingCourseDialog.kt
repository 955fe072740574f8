/*
 * Shows a dialog that lists courses given by the platform and lets the user claim them one at a
 * time. initContentView reads the search response, task id and popup type from the arguments. It
 * fills an ItemList with a header item, then either one PresentCourseGiftItem when there is
 * exactly one course or one PresentCourseItem per course. Course items reach
 * doClickEventToReceiveCourse through the DependencyContainer. That method either opens a stored
 * schema or sends a receive request, and getSuccess or getFail writes the result into the matching
 * item's wrapper before the list is refreshed. platformListSize, set during setup, decides which
 * item type every later lookup searches for.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.content.DialogInterface
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.rpc_idl.assist.PresentContentMapper
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent.ReceiveCourseResponse
import com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent.SearchPresentCourseResponse
import com.bytedance.ep.rpc_idl.model.ep.goods.ReceiveStatus
import com.bytedance.ep.rpc_idl.model.ep.operator_present.PresentType
import com.bytedance.ep.rpc_idl.model.ep.operator_present.ReceivePresentFailedReason
import com.bytedance.ep.rpc_idl.rpc.OperatorPresentApiService
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.v
import com.bytedance.router.j

class NewUserGivingCourseDialog :
    ImmersionDialogFragment(),
    CourseReceiveCallback {
    /**
     * initContentView reads the response as a Serializable, the task id as a Long and the type as
     * a String under these keys.
     */
    companion object {
        const val NEW_USER_GIVING_COURSE_RESPONSE_TAG = "new_user_giving_course_response_tag"
        const val NEW_USER_GIVING_COURSE_TASK_ID_TAG = "new_user_giving_course_task_id_tag"
        const val NEW_USER_GIVING_COURSE_TYPE_TAG = "new_user_giving_course_type_tag"
    }

    /**
     * Besides dismissing, finishes the host activity when it is a
     * NewUserGivingCourseDialogActivity, so that host does not stay open without its dialog.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (activity is NewUserGivingCourseDialogActivity) {
            activity?.finish()
        }
    }

    private var recycle: RecyclerView? = null
    /**
     * Registers this fragment as the CourseReceiveCallback so item clicks come back to
     * doClickEventToReceiveCourse; it is declared before adapter because the adapter is built with
     * it.
     */
    private val dependency = DependencyContainer().also {
        it.register(CourseReceiveCallback::class.java, this)
    }
    private var adapter: ItemList = ItemList(dependency)

    /**
     * Zero means no task id was given; the analytics events then send an empty mission_id. The
     * same value is passed to receiveCourse.
     */
    private var taskId = 0L
    /**
     * Reported in the events. The value "message" makes a successful single-course claim show the
     * already-received text with a disabled button instead of a go-to-class link.
     */
    private var type = "instant"
    private var courseResponse: SearchPresentCourseResponse? = null
    /**
     * Count of courses in the response; exactly 1 selects the gift-style item, any other count the
     * list-style item.
     */
    private var platformListSize = 0

    override fun getLayoutResId(): Int = R.layout.mine_dialog_new_user_giving_course
    override val curTag: String
        get() = "new_user_giving_course_tag"
    override val whiteTag: Int = 2
    override var needWhiteList: Boolean = true

    override fun getDialogMessage(): String {
        return "平台赠课弹窗"
    }

    override fun getPriorityValue(): Int {
        return 4
    }

    /**
     * Hands the schema to the j call chain and then closes the dialog through closeDialogByQueue.
     */
    private fun jumpToClass(schema: String) {
        j.a(context, schema).a()
        closeDialogByQueue()
    }

    /**
     * Maps a cannot-receive reason code to a localized button label; a code not listed here yields
     * an empty string, so the button shows no text.
     */
    private fun setButtonFailText(res: Int): String {
        return when (res) {
            ReceivePresentFailedReason.Expired.value -> {
                AppHolder.applicationContext.getString(R.string.mine_giving_expired)
            }
            ReceivePresentFailedReason.Received.value -> {
                AppHolder.applicationContext.getString(R.string.mine_already_get)
            }
            ReceivePresentFailedReason.Removed.value -> {
                AppHolder.applicationContext.getString(R.string.mine_giving_removed)
            }
            ReceivePresentFailedReason.Purchased.value -> {
                AppHolder.applicationContext.getString(R.string.mine_giving_purchased)
            }
            ReceivePresentFailedReason.HasReceivedOne.value -> {
                AppHolder.applicationContext.getString(R.string.mine_giving_has_received_one)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Logs the close event with the same mission_id rule as the click event, e.g. taskId 0 sends
     * "" and taskId 42 sends "42".
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogEvent.EventBuilder.obtain("free_course_popup_close").addAll(
            mutableMapOf()
        ).addString(
            "mission_id", if (taskId == 0L) {
                ""
            } else {
                taskId.toString()
            }
        )
            .addString("popup_type", type)
            .addString("free_type", "sys_send")
            .flush()
    }

    /**
     * Logs the click, then finds the clicked item by course id among the item type chosen by
     * platformListSize. A disabled button ends the call. A non-blank buttonSchema opens that page
     * instead of sending a request. Otherwise a receive request is sent.
     */
    override fun doClickEventToReceiveCourse(courseId: Long) {
        LogEvent.EventBuilder.obtain("get_free_course_click").addAll(
            mutableMapOf()
        ).addString("course_id", courseId.toString()).addString(
            "mission_id", if (taskId == 0L) {
                ""
            } else {
                taskId.toString()
            }
        )
            .addString("popup_type", type)
            .addString("free_type", "sys_send")
            .flush()

        // The single-course layout holds PresentCourseGiftItem, so the search must match that
        // type; searching for the other type would find nothing and always fall through to a
        // network request.
        if (platformListSize == 1) {
            val item = adapter.items.find {
                it is PresentCourseGiftItem && it.presentContentWrapper.presentContent.cellData?.courseInfo?.courseId == courseId
            }
            if (item != null) {
                if (item is PresentCourseGiftItem && !item.presentContentWrapper.buttonEnable) {
                    return
                }
                val schema = (item as? PresentCourseGiftItem)?.presentContentWrapper?.buttonSchema
                if (!schema.isNullOrBlank()) {
                    jumpToClass(schema)
                    return
                }
            }
        } else {
            val item = adapter.items.find {
                it is PresentCourseItem && it.presentContentWrapper.presentContent.cellData?.courseInfo?.courseId == courseId
            }
            if (item != null) {
                if (item is PresentCourseItem && !item.presentContentWrapper.buttonEnable) {
                    return
                }
                val schema = (item as? PresentCourseItem)?.presentContentWrapper?.buttonSchema
                if (!schema.isNullOrBlank()) {
                    jumpToClass(schema)
                    return
                }
            }
        }

        // The ids are sent as the list's string form together with taskId, e.g. courseId 123 sends
        // "[123]". Only one id is sent, so onResponse reads only the first receive result.
        ApiServiceFactory.createService(
            OperatorPresentApiService::class.java
        ).receiveCourse(taskId, listOf(courseId).toString()).enqueue(object :
                Callback<ApiResponse<ReceiveCourseResponse>?> {
                // A network failure only shows a toast; items stay as they were and the list is
                // not refreshed.
                override fun onFailure(call: Call<ApiResponse<ReceiveCourseResponse>?>, t: Throwable) {
                    ToastUtils.showToastWithView(
                        AppHolder.applicationContext,
                        AppHolder.applicationContext.getString(R.string.mine_giving_network_error),
                        view
                    )
                }

                override fun onResponse(
                    call: Call<ApiResponse<ReceiveCourseResponse>?>,
                    response: v<ApiResponse<ReceiveCourseResponse>?>?
                ) {
                    // With no data the callback returns here and skips the refresh below.
                    val data = response?.e()?.data ?: return
                    val res = data.receiveResult?.get(0)

                    if (res != null) {
                        if (res.receiveStatus == ReceiveStatus.Success.value) {
                            getSuccess(courseId, data)
                        } else {
                            getFail(courseId, data)
                        }
                    }
                    // Refreshes every row because getSuccess can change items other than the
                    // clicked one.
                    adapter.notifyAllChanged()
                }
            })
    }

    /**
     * Wires the close icon and the RecyclerView, then reads the arguments. Any early return leaves
     * the list empty and platformListSize at 0.
     */
    override fun initContentView(layout: FrameLayout) {
        layout.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            closeDialogByQueue()
        }
        recycle = layout.findViewById(R.id.rv_giving_course)
        recycle?.adapter = adapter
        recycle?.layoutManager = LinearLayoutManager(context)
        (arguments?.getSerializable(NEW_USER_GIVING_COURSE_RESPONSE_TAG) as? SearchPresentCourseResponse)
            ?.let {
                courseResponse = it
            }
            ?: return
        // getLong gives 0 for an absent key, so this return only triggers when there are no
        // arguments; the getString below can be null and return.
        arguments?.getLong(NEW_USER_GIVING_COURSE_TASK_ID_TAG)
            ?.let {
                taskId = it
            } ?: return
        arguments?.getString(NEW_USER_GIVING_COURSE_TYPE_TAG)
            ?.let {
                type = it
            } ?: return
        val response = courseResponse?.operatorPresentData ?: return

        // E.g. three courses give platformListSize 3 and three PresentCourseItem rows after the
        // header; one course gives a single PresentCourseGiftItem.
        platformListSize = response.size
        // A missing presentType in the header falls back to PresentAll.
        adapter.append(
            PlatformGivingItem(
                courseResponse?.presentType ?: PresentType.PresentAll.value,
                platformListSize
            )
        )

        if (platformListSize == 1) {
            adapter.append(PresentCourseGiftItem(PresentContentMapper.toPresentModel(response[0])))
        } else {
            response.forEach { adapter.append(PresentCourseItem(PresentContentMapper.toPresentModel(it))) }
        }
    }

    /**
     * Disables the clicked item's button and shows it with text from setButtonFailText; a missing
     * reason is passed as WaitReceive. The failure toast is shown even when no item matched.
     */
    private fun getFail(courseId: Long, data: ReceiveCourseResponse) {
        if (platformListSize > 1) {
            val item = adapter.items.find {
                it is PresentCourseItem && it.presentContentWrapper.presentContent.cellData?.courseInfo?.courseId == courseId
            }
            (item as? PresentCourseItem)?.presentContentWrapper?.buttonText =
                setButtonFailText(data.receiveResult?.get(0)?.cannotReceiveReason ?: ReceivePresentFailedReason.WaitReceive.value)
            (item as? PresentCourseItem)?.presentContentWrapper?.buttonEnable = false
            (item as? PresentCourseItem)?.presentContentWrapper?.isButtonShown = true
        } else {
            val item = adapter.items.find {
                it is PresentCourseGiftItem && it.presentContentWrapper.presentContent.cellData?.courseInfo?.courseId == courseId
            }
            (item as? PresentCourseGiftItem)?.presentContentWrapper?.buttonText =
                setButtonFailText(data.receiveResult?.get(0)?.cannotReceiveReason ?: ReceivePresentFailedReason.WaitReceive.value)
            (item as? PresentCourseGiftItem)?.presentContentWrapper?.buttonEnable = false
            (item as? PresentCourseGiftItem)?.presentContentWrapper?.isButtonShown = true
        }
        ToastUtils.showToastWithView(
            AppHolder.applicationContext,
            AppHolder.applicationContext.getString(R.string.mine_giving_receive_fail),
            view
        )
    }

    /**
     * With several courses, the claimed item gets the go-to-class text and the returned schema.
     * When presentType is PresentOne, each other PresentCourseItem gets a disabled, shown button,
     * and the as? casts leave the header untouched.
     */
    private fun getSuccess(courseId: Long, res: ReceiveCourseResponse) {
        if (platformListSize > 1) {
            adapter.items.forEach { item ->
                if (item is PresentCourseItem &&
                    item.presentContentWrapper.presentContent.cellData?.courseInfo?.courseId == courseId
                ) {
                    item.presentContentWrapper.buttonText = AppHolder.applicationContext.getString(R.string.mine_go_to_class)
                    item.presentContentWrapper.buttonSchema = res.receiveResult?.get(0)?.schema ?: ""
                    item.presentContentWrapper.isButtonShown = true
                } else if (courseResponse != null && courseResponse!!.presentType == PresentType.PresentOne.value) {
                    (item as? PresentCourseItem)?.presentContentWrapper?.buttonEnable = false
                    (item as? PresentCourseItem)?.presentContentWrapper?.isButtonShown = true
                }
            }
        } else {
            val item = adapter.items.find {
                it is PresentCourseGiftItem && it.presentContentWrapper.presentContent.cellData?.courseInfo?.courseId == courseId
            }
            if (item != null) {
                // For "message" popups the button is disabled, so a later click returns early and
                // the stored schema is never opened; other types keep the button enabled, and the
                // next click opens the schema.
                if (type == "message") {
                    (item as PresentCourseGiftItem).presentContentWrapper.buttonText = AppHolder.applicationContext.getString(R.string.mine_already_get)
                    item.presentContentWrapper.buttonEnable = false
                } else {
                    (item as PresentCourseGiftItem).presentContentWrapper.buttonText = AppHolder.applicationContext.getString(R.string.mine_go_to_class)
                }
                // A missing schema is stored as an empty string, so a later click on an enabled
                // button sends another receive request instead of jumping.
                item.presentContentWrapper.buttonSchema = res.receiveResult?.get(0)?.schema ?: ""
                item.presentContentWrapper.isButtonShown = true
            }
        }
        // The success toast is shown even when no item matched the course id.
        ToastUtils.showToastWithView(
            AppHolder.application,
            AppHolder.applicationContext.getString(R.string.mine_giving_receive_success),
            view
        )
    }
}
