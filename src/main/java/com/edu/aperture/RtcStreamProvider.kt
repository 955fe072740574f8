/*
 * Adapts RtcApi and RoomUserController to the DualStreamProvider and RtcStateProvider interfaces.
 * Most methods hand back LiveData kept per user in the room that getRtcRoom(uid) returns, or in
 * the user's state. Only a few methods add logic of their own. The stream-removed flag inverts the
 * audio-enabled data, the stream id is looked up in the current equipment rules, and local audio
 * muting is applied only on the first call.
 */
package com.edu.aperture

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.edu.classroom.DualStreamProvider
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.user.api.RoomUserController
import edu.drariza.common.DualStreamConfig
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment
import javax.inject.Inject

@ClassroomScope
class RtcStreamProvider
    @Inject constructor(
        private val rtcManager: RtcApi,
        private val userInfoManager: RoomUserController
    ):DualStreamProvider, RtcStateProvider {


    // Set by the first setLocalAudioEnabled call; every later call is ignored.
    private var initialized = false


    override fun getClientRoles(): LiveData<Map<String, ClientRole>> {
        return rtcManager.clientRoles
    }

    override fun getRtcConfRules(): LiveData<Map<RtcEquipment, RtcConfRule>> {
        return rtcManager.equipmentRules
    }

    override fun getDualStreamConfig(): DualStreamConfig? {
        return rtcManager.dualStreamConfig
    }

    override fun getSubscribedUids(): LiveData<Set<String>> {
        return rtcManager.onlineUsers
    }

    // Returns the very same LiveData object as the room's enabledData, not a copy.
    override fun getSpeakingState(uid: String): LiveData<Boolean> {
        return getUserAudioEnabled(uid)
    }


    override fun getStreamUrl(uid: String): LiveData<String> {
        return getUserNickname(uid)
    }

    // Emits the inverse of enabledData, so it becomes true when the user's audio is disabled; like
    // any Transformations.map result, it only updates while observed.
    override fun getStreamRemovedByUid(uid: String): LiveData<Boolean>? =
        Transformations.map(getUserAudioEnabled(uid)) { !it }

    fun getUserAudioEnabled(uid: String): MutableLiveData<Boolean> {
        return rtcManager.getRtcRoom(uid).enabledData
    }

    // Switches the client role for roomId to broadcaster.
    override fun stopRemoteRender(roomId: String) {
        rtcManager.setClientRole(roomId, ClientRole.CLIENT_ROLE_BROADCASTER)
    }

    // The volume level comes from the room's zoomData.
    override fun getVolumeLiveData(uid: String): MutableLiveData<Int> {
        return rtcManager.getRtcRoom(uid).zoomData
    }

    override fun startRemoteRender(uid: String) {
    }

    fun getUserNickname(uid: String): MutableLiveData<String> {
        return userInfoManager.getUserState(uid).displayNameLive
    }

    override fun getStreamIdByEquipment(equipment: RtcEquipment): String {
        // Yields an empty string when no rules have arrived yet, when the equipment has no rule,
        // or when its rule has no suffix.
        return rtcManager.equipmentRules.value?.get(equipment)?.stream_name_suffix ?: ""
    }

    override fun setLocalAudioEnabled(enabled: Boolean) {
        // Only applied once.
        if (initialized) return
        initialized = true
        // Inverts the flag, so enabled = true calls muteLocalAudio(false).
        rtcManager.muteLocalAudio(!enabled)
    }

    override fun getQualityByUid(uid: String, required: Boolean): LiveData<Map<String, Map<String, String>>> {
        val rtcRoom = rtcManager.getRtcRoom(uid)
        return if (ClassroomConfig2.instance.accountInfo.userId() == uid) {
            rtcRoom.layoutsData
        } else rtcRoom.layoutsData
    }

    override fun getTextureViewByUid(uid: String, required: Boolean, videoTag: IPlaybackVideoProvider.VideoTag?): LiveData<TextureView> {
        return getUserVideoTexture(uid, required, videoTag)
    }

    fun getUserVideoTexture(uid: String, required: Boolean, videoTag: IPlaybackVideoProvider.VideoTag?): MutableLiveData<TextureView> {
        return rtcManager.getRtcRoom(uid).activeViewData
    }

    override fun isDualStreamEnabled(roomId: String, uid: String, index: Int): Boolean {
        return rtcManager.subscribeStream(roomId, uid, index)
    }

}
