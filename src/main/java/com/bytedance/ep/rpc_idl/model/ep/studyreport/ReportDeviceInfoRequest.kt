/*
 * Carries a device report for Gson mapping: a status code and a name for each of camera, speaker
 * and microphone, plus a CPU string and RAM as a Long.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Each property defaults to null, so any subset of readings can be built and sent.
 */
data class ReportDeviceInfoRequest(
    @SerializedName("camera_status")
    var cameraStatus: Int? = null,
    @SerializedName("camera_name")
    var cameraName: String? = null,
    @SerializedName("speaker_status")
    var speakerStatus: Int? = null,
    @SerializedName("speaker_name")
    var speakerName: String? = null,
    @SerializedName("microphone_status")
    var microphoneStatus: Int? = null,
    @SerializedName("microphone_name")
    var microphoneName: String? = null,
    @SerializedName("cpu")
    var cpu: String? = null,
    @SerializedName("ram")
    var ram: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
