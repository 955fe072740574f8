/*
 * Toggles streaming, reports whether streaming is on, and updates external, teacher, single or
 * listed UserStreams.
 */
package com.edu.classroom

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.rtc.api.UserStream

/**
 * RTC 流管理控制器接口
 *
 * 管理 RTC 音视频流的更新、发布和订阅状态
 */
interface RtcStreamController {

    fun setStreamEnabled(enabled: Boolean)

    /**
     * An omitted appId is read from ClassroomConfig2.instance on each call. updateStreamById alone
     * requires appId explicitly.
     */
    fun updateExtStream(userStream: UserStream, appId: String = ClassroomConfig2.instance.appId)

    fun isStreaming(): Boolean

    fun updateStreamById(userStream: UserStream, appId: String)

    fun updateStreams(list: List<UserStream>, uid: String, isForce: Boolean)

    fun updateTeacherStream(userStream: UserStream, appId: String = ClassroomConfig2.instance.appId)
}
