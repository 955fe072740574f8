/*
 * Answers stream and RTC state queries for a classroom from the playback video provider, the
 * student list and the shared RTC rule registry. Speaking state, remote rendering and texture
 * views go to the playback provider, while conference rules and stream name suffixes come from
 * RtcRuleRegistry.rules. Subscribed uids, client roles, volume and quality each return a new,
 * empty MutableLiveData on every call, so each caller observes its own instance. The remaining
 * dual-stream, stop-render and local-audio members return fixed values or do nothing.
 */
package com.edu.aperture

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.DualStreamProvider
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.room.RtcRuleRegistry
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.user.api.StudentListController
import edu.drariza.common.DualStreamConfig
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment
import javax.inject.Inject

@ClassroomScope
class RoomStreamProvider @Inject constructor(
  private val playbackProvider: IPlaybackVideoProvider,
  private val userInfoManager: StudentListController
) : DualStreamProvider, RtcStateProvider {

  override fun getSubscribedUids(): LiveData<Set<String>> {
    return MutableLiveData()
  }

  override fun getClientRoles(): LiveData<Map<String, ClientRole>> {
    return MutableLiveData()
  }

  override fun getRtcConfRules(): LiveData<Map<RtcEquipment, RtcConfRule>> {
    return RtcRuleRegistry.rules
  }

  override fun getVolumeLiveData(uid: String): MutableLiveData<Int> = MutableLiveData()

  override fun getSpeakingState(uid: String): LiveData<Boolean> {
    return playbackProvider.getSpeakingState(uid)
  }

  override fun startRemoteRender(uid: String) {
    playbackProvider.startRender(uid)
  }

  /**
   * Returns the user's displayNameLive from the student list state.
   */
  override fun getStreamUrl(uid: String): LiveData<String> {
    return userInfoManager.getUserState(uid).displayNameLive
  }

  /**
   * Gives an empty string when the rules have no value yet, have no entry for this equipment, or
   * the entry's suffix is null.
   */
  override fun getStreamIdByEquipment(equipment: RtcEquipment): String =
    RtcRuleRegistry.rules.value?.get(equipment)?.stream_name_suffix ?: ""


  override fun getQualityByUid(
    uid: String,
    isLocal: Boolean
  ): LiveData<Map<String, Map<String, String>>> = MutableLiveData()

  override fun getTextureViewByUid(
    uid: String,
    isLocal: Boolean,
    tag: IPlaybackVideoProvider.VideoTag?
  ): LiveData<TextureView> = playbackProvider.getPlayerView(uid, isLocal, tag)

  override fun stopRemoteRender(roomId: String) {

  }

  /**
   * Returns true for every room, uid and equipment.
   */
  override fun isDualStreamEnabled(roomId: String, uid: String, equipment: Int): Boolean {
    return true
  }

  override fun getDualStreamConfig(): DualStreamConfig? {
    return null
  }

  override fun getStreamRemovedByUid(uid: String): LiveData<Boolean>? = null

  override fun setLocalAudioEnabled(enabled: Boolean) {

  }

}
