/*
 * Maps a numeric server course-type code to a new CourseTypeService instance, but lets PatchProxy
 * answer first. The receiver is only passed to the proxy, and the result does not depend on it.
 * Codes 1 to 15 are covered, several codes share one class, and any other code returns null.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var patchRedirect: ChangeQuickRedirect? = null

fun CourseTypeService.createCourseTypeService(serverType: Int): CourseTypeService? {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this, serverType), null, patchRedirect, true, 16263)
    if (proxy.isSupported) {
        return proxy.result as CourseTypeService?
    }
    // Codes 1, 10, 11, 13, 14 and 15 all build CourseTypeServiceLive with its default index 1. For
    // example, code 10 yields an object whose index is 1, and it equals the object built for code
    // 1.
    return when (serverType) {
        1 -> CourseTypeServiceLive() // 直播授课
        2 -> CourseTypeServicePlayback() // 课后回放
        3 -> ChatServiceType()
        4 -> GroupAnswerServiceType()
        5 -> CourseTypeServiceLiveAnswer() // 直播答疑
        6 -> HomeworkCommentServiceType()
        7 -> GoodsDataServiceType()
        8 -> ElectronicDataServiceType()
        9 -> CallServiceType()
        10 -> CourseTypeServiceLive() // 直播授课
        11 -> CourseTypeServiceLive() // 直播授课
        12 -> CourseTypeServiceOneToOneAnswer() // 一对一答疑
        13 -> CourseTypeServiceLive() // 直播授课
        14 -> CourseTypeServiceLive() // 直播授课
        15 -> CourseTypeServiceLive() // 直播授课
        else -> null
    }
}
