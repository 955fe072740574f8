package com.edu.classroom

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.rtc.api.entity.ClientRole
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment

/**
 * RTC 状态访问接口
 */
interface RtcStateProvider {

    /**
     * 获取 rtc 渲染 TextureView
     *
     * @param uid 用户 uid
     */
    fun getTextureViewByUid(
        uid: String,
        isLocal: Boolean = false,
        videoTag: IPlaybackVideoProvider.VideoTag? = null
    ): LiveData<TextureView>

    /**
     * Keyed by uid; each user maps to a single role.
     */
    fun getClientRoles(): LiveData<Map<String, ClientRole>>

    /**
     * A Set, so each uid appears at most once.
     */
    fun getSubscribedUids(): LiveData<Set<String>>

    fun getStreamUrl(uid: String): LiveData<String>

    /**
     * Mutable holder, unlike the read-only LiveData getters beside it.
     */
    fun getVolumeLiveData(uid: String): MutableLiveData<Int>

    fun setLocalAudioEnabled(enabled: Boolean)

    fun startRemoteRender(uid: String)

    fun stopRemoteRender(uid: String)

    /**
     * 获取说话状态
     *
     * @param uid 用户ID
     * @return 说话状态LiveData
     */
    fun getSpeakingState(uid: String): LiveData<Boolean>

    /**
     * The outer map and the inner maps are both keyed by String.
     */
    fun getQualityByUid(uid: String, isLocal: Boolean = false): LiveData<Map<String, Map<String, String>>>

    fun getRtcConfRules(): LiveData<Map<RtcEquipment, RtcConfRule>>

    /**
     * Returns a plain String, not LiveData, so the caller gets the value once, at call time.
     */
    fun getStreamIdByEquipment(rtcEquipment: RtcEquipment): String

    /**
     * True once the user's stream has gone (the user went offline); null where no stream can go.
     */
    fun getStreamRemovedByUid(uid: String): LiveData<Boolean>?
}
