package com.bytedance.ep.m_video_lesson.punch_card

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDetailResponse

/**
 * The course page's punch card, built for one course detail: while registered it hands each punch
 * card detail that PunchCardManager2 fetches to PunchCardController, until the page is destroyed.
 */
class PunchCardManager(
    private val activity: FragmentActivity,
    val courseDetail: CourseDetailInfoResponse?
) : DefaultLifecycleObserver {

    private val listener: (GetPunchCardDetailResponse?, Long) -> Unit = { response, _ ->
        PunchCardController.setDetailResponseValue(response)
    }

    fun registerListener() {
        PunchCardManager2.addListener(listener)
        activity.lifecycle.addObserver(this)
    }

    fun unregisterListener() {
        PunchCardManager2.removeListener(listener)
        activity.lifecycle.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterListener()
    }
}
