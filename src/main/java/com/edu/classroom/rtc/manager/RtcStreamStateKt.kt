/*
 * Two predicates on ClientRoleOptions that are true only when that medium is muted and its
 * auto-subscribe is off.
 */
package com.edu.classroom.rtc.manager

import com.edu.classroom.compat.bytertc.ClientRoleOptions

fun ClientRoleOptions.isAudioMutedWithoutAutoSubscribe(): Boolean {
    return muteAudio && !autoSubscribeAudio
}

fun ClientRoleOptions.isVideoMutedWithoutAutoSubscribe(): Boolean {
    return muteVideo && !autoSubscribeVideo
}
