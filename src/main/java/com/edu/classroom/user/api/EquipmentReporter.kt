/*
 * Turns microphone, camera, room and stream-mode state, plus request outcomes, into flat key/value
 * Bundles and logs each one as an info event through EquipmentLogger. Every method builds a fresh
 * Bundle, so calls share no state and may come in any order. Nullable state arguments that are
 * null simply leave their keys out of the event.
 */
package com.edu.classroom.user.api

import android.os.Bundle
import edu.drariza.common.RtcRoomToPush
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserStreamMode

object EquipmentReporter {

  /**
   * Logs a snapshot of the equipment state together with its success flag. The camera, microphone
   * and room keys each appear only when the matching argument is non-null, while success is always
   * written. Example: with only micState given, the bundle holds the four microphone keys plus
   * success.
   */
  fun reportStateIdl(
    micState: UserMicrophoneState?, cameraState: UserCameraState?, rtcInfo: RtcRoomToPush?,
    isSuccess: Boolean, roomId: String?
  ) {
    val bundle = Bundle()
    cameraState?.let {
      bundle.putBoolean("cameraOpen", it.camera_open)
      bundle.putBoolean("enablePushVideo", it.enable_push_video)
      bundle.putBoolean("hasCameraAuth", it.has_auth)
      bundle.putInt("cameraVersion", it.version)
    }
    micState?.let {
      bundle.putBoolean("microphoneOpen", it.microphone_open)
      bundle.putBoolean("enablePushAudio", it.enable_push_audio)
      bundle.putBoolean("hasMicrophoneAuth", it.has_auth)
      bundle.putInt("microVersion", it.version)
    }
    // roomId is written only when rtcInfo is non-null, even if roomId itself is set, and a null
    // roomId is stored as a null string value. roomIdVersion comes from rtcInfo, not from roomId.
    rtcInfo?.let {
      bundle.putString("roomId", roomId)
      bundle.putInt("roomIdVersion", it.version)
    }
    // success is written whatever the state arguments are, so even an all-null call still logs an
    // event with one key.
    bundle.putBoolean("success", isSuccess)
    EquipmentLogger.i("equipment_state_idl", bundle)
  }

  /**
   * Logs the requested camera permission value and whether the request succeeded. reportMicAuth
   * below does the same for the microphone under its own event name.
   */
  fun reportCameraAuth(hasCameraAuth: Boolean, isSuccess: Boolean) {
    val bundle = Bundle()
    bundle.putBoolean("hasCameraAuth", hasCameraAuth)
    bundle.putBoolean("success", isSuccess)
    EquipmentLogger.i("equipment_camera_auth_report", bundle)
  }

  fun reportMicAuth(hasMicrophoneAuth: Boolean, isSuccess: Boolean) {
    val bundle = Bundle()
    bundle.putBoolean("hasMicrophoneAuth", hasMicrophoneAuth)
    bundle.putBoolean("success", isSuccess)
    EquipmentLogger.i("equipment_mic_auth_report", bundle)
  }

  /**
   * Uses the same key layout as reportStateIdl but has no success flag. It adds the stream mode
   * under cameraStreamMode, written as its enum constant name when present.
   */
  fun reportStateChange(
    micState: UserMicrophoneState?, cameraState: UserCameraState?, rtcInfo: RtcRoomToPush?,
    streamMode: UserStreamMode?, roomId: String?
  ) {
    val bundle = Bundle()
    cameraState?.let {
      bundle.putBoolean("cameraOpen", it.camera_open)
      bundle.putBoolean("enablePushVideo", it.enable_push_video)
      bundle.putBoolean("hasCameraAuth", it.has_auth)
      bundle.putInt("cameraVersion", it.version)
    }
    micState?.let {
      bundle.putBoolean("microphoneOpen", it.microphone_open)
      bundle.putBoolean("enablePushAudio", it.enable_push_audio)
      bundle.putBoolean("hasMicrophoneAuth", it.has_auth)
      bundle.putInt("microVersion", it.version)
    }
    rtcInfo?.let {
      bundle.putString("roomId", roomId)
      bundle.putInt("roomIdVersion", it.version)
    }
    streamMode?.let {
      bundle.putString("cameraStreamMode", it.name)
    }
    EquipmentLogger.i("equipment_state_change", bundle)
  }

  /**
   * Records an audio mute request and whether it succeeded. reportMuteVideo differs only in its
   * event name.
   */
  fun reportMuteAudio(mute: Boolean, isSuccess: Boolean) {
    val bundle = Bundle()
    bundle.putBoolean("mute", mute)
    bundle.putBoolean("success", isSuccess)
    EquipmentLogger.i("equipment_mute_audio_request", bundle)
  }

  fun reportMuteVideo(mute: Boolean, isSuccess: Boolean) {
    val bundle = Bundle()
    bundle.putBoolean("mute", mute)
    bundle.putBoolean("success", isSuccess)
    EquipmentLogger.i("equipment_mute_video_request", bundle)
  }

  /**
   * Logs the teacher's equipment state, with the four Int statuses written as given, not decoded.
   * enableStreamMuteAudio is stored as globalEnablePushAudio and isTeacherPushLowStream as
   * teacherPushDualStream, so log readers must use those key names.
   */
  fun reportTeacherStateChange(
    audioStatus: Int,
    videoStatus: Int,
    streamMode: Int,
    teacherRoomStatus: Int,
    highCameraState: Boolean,
    screenShareState: Boolean,
    enableStreamMuteAudio: Boolean,
    cameraState: UserCameraState?,
    isTeacherPushLowStream: Boolean,
    isClientOpenCamera: Boolean?
  ) {
    val bundle = Bundle()
    bundle.putInt("audioStatus", audioStatus)
    bundle.putInt("videoStatus", videoStatus)
    bundle.putInt("streamMode", streamMode)
    bundle.putInt("teacherRoomStatus", teacherRoomStatus)
    bundle.putBoolean("highCameraOpen", highCameraState)
    bundle.putBoolean("screenShareOpen", screenShareState)
    bundle.putBoolean("globalEnablePushAudio", enableStreamMuteAudio)
    cameraState?.let {
      bundle.putBoolean("cameraOpen", it.camera_open)
      bundle.putBoolean("enablePushVideo", it.enable_push_video)
      bundle.putBoolean("hasCameraAuth", it.has_auth)
      bundle.putInt("cameraVersion", it.version)
    }
    bundle.putBoolean("teacherPushDualStream", isTeacherPushLowStream)
    // localMediaOpen is left out when isClientOpenCamera is null, so an absent key means unknown
    // rather than false.
    isClientOpenCamera?.let {
      bundle.putBoolean("localMediaOpen", it)
    }
    EquipmentLogger.i("teacher_equipment_state_change", bundle)
  }
}
