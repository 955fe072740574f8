/*
 * Holds the interactive module's settings as Gson maps them from JSON: a global enable code and
 * four optional sub-configs, each read through a Boolean check.
 */
package com.edu.classroom.base.config2.interactive

import com.edu.classroom.base.config2.ModuleConfigBase
import com.google.gson.annotations.SerializedName

data class InteractiveConfig(
    @SerializedName("enable")
    private val enable: Int,
    @SerializedName("audio_link_mic")
    val audioLink: AudioLinkMicConfig?,
    @SerializedName("video_link_mic")
    val videoLink: VideoLinckMicConfig?,
    @SerializedName("stage")
    val stage: StageConfig?,
    @SerializedName("sign")
    val sign: SignConfig?
) :ModuleConfigBase {
    /**
     * True only for exactly 1; 0, 2 or any other value reads as disabled.
     */
    fun enableAll(): Boolean = enable ==1

    /**
     * A missing sub-object counts as disabled without throwing, as in the three checks below, and
     * none of them consults enableAll.
     */
    fun enableAudioLink(): Boolean = audioLink != null && audioLink.flag == 1

    fun enableVideoLink(): Boolean = videoLink != null && videoLink.flag == 1

    fun enableStage(): Boolean = stage != null && stage.flag == 1

    fun enableSign(): Boolean = sign != null && sign.flag ==1
}
