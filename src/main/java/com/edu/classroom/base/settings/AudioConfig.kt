package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class AudioConfig(
    var audioSilentStrategy: Boolean = true, //声音检测策略开关 ,默认 true
    var audioUpload: Boolean = true, // 静音策略下是否将数据上传,默认打开
    var earphoneChannelStrategy: Boolean = false, // 戴耳机的模式，默认 false
    var teacherStreamHighPriority: Boolean = false, // 是否开启老师流高优策略，true 开启，false 不开启，默认 false
    var previewHighQuality: Boolean = true, // 上课前是否开启高清预览，true 开启，false 不开启，默认 true
    var enableAlog: Boolean = true, // 是否开启 Alog 本地日志, true 开启，false 不开启, 默认 true
    var muteTeacherWhenGroupPk: Boolean = false, // 小组 PK 时，是否静音老师，true 静音，false 不静音，默认 false
) {
    /**
     * On invalid JSON, nothing is assigned and the current values remain.
     */
    fun parse(jsonString: String): AudioConfig {

        try {
            val json = JSONObject(jsonString)

            // Inverted encoding: 0 or an absent key turns the strategy on, and any other value
            // turns it off.
            this.audioSilentStrategy = json.optInt("audio_silent_strategy", 0) == 0
            this.audioUpload = json.optBoolean("audio_upload", true)
            // On only when the key is present and equals 0; absence turns it off.
            this.earphoneChannelStrategy = json.optInt("audio_earphone_channel_strategy", 1) == 0
            this.teacherStreamHighPriority = json.optInt("teacher_stream_high_priority_enable", 0) == 1
            this.previewHighQuality = json.optInt("preview_high_quality_switch", 1) == 1
            this.enableAlog = json.optInt("enable_alog", 1) == 1
            this.muteTeacherWhenGroupPk = json.optInt("mute_teacher_when_group_pk", 0) == 1

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }
}
