/*
 * Declares the video lesson service. init takes the Application and a FlutterOrderJumper, and
 * jumpToFlutterOrderPage has the same signature as the jumper's method. Punch card detail is a
 * pair of a response, which may be null, and a Long. Listeners registered here receive that same
 * pair, and loadPunchCardDetail defaults its course id to 0.
 */
package com.bytedance.ep.i_video_lesson

import android.app.Application
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.news.common.service.manager.IService

interface IVideoLessonService : IService {
    fun init(application: Application, jumper: FlutterOrderJumper)

    fun jumpToFlutterOrderPage(
        goods: Goods,
        params: Map<String, Any?>,
        callback: (success: Boolean) -> Unit
    )

    fun isVideoDownloadEntranceEnable(): Boolean

    fun loadPunchCardDetail(courseId: Long = 0L)

    fun registerPunchChangeListener(listener: ((GetPunchCardDetailResponse?, Long) -> Unit))

    fun unregisterPunchChangeListener(listener: ((GetPunchCardDetailResponse?, Long) -> Unit))

    fun getPunchCardDetail(): Pair<GetPunchCardDetailResponse?, Long>

    fun getCachedLessonNumber(): Int

    fun validCoursesDataCheck()
}
