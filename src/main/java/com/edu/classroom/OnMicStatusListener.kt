/*
 * Receives link status, the on-mic count, and on-mic user lists carrying current and previous
 * OnMicUser data, plus an optional volume LiveData.
 */
package com.edu.classroom

import androidx.lifecycle.MutableLiveData
import edu.drariza.stage.OnMicUser

interface OnMicStatusListener {

    /**
     * 当前在麦用户信息
     */
    data class UserOnMicInfo(
        val uid: String,
        var curUserInfo: OnMicUser?,
        val lastUserInfo: OnMicUser?
    )

    fun onLinkStatusChanged(linkType: LinkType, linkStatus: LinkStatus, uid: String)

    fun onMicCountChanged(count: Int)

    fun onMicUsersChanged(list: List<UserOnMicInfo>)

    /**
     * The default body is empty, so implementers may ignore volume updates.
     */
    fun onVolumeLiveDataChanged(volumeLiveData: MutableLiveData<Int>) {
    }
}
