/*
 * Callbacks a project screen controller reports through: device list changes, playback state,
 * position, info and errors. Each has an empty default body, so a listener overrides only what it
 * needs.
 */
package com.alvabex.feature.projectscreen.api.listener

import android.os.Bundle
import com.alvabex.feature.projectscreen.api.entity.IDevice

/**
 * Callbacks of a project screen controller; every one is optional.
 */
interface IProjectScreenListener {
    fun onDevicesChanged(devices: List<IDevice<*>>?) {}

    fun onLoading() {}

    fun onVideoPlay() {}

    fun onVideoPause() {}

    fun onVideoComplete() {}

    fun onVideoExit() {}

    fun onPositionChange(position: Long, duration: Long) {}

    fun onInfo(type: Int, extra: String?) {}

    fun onError(errorCode: Int, msg: String?, extra: Bundle? = null) {}
}
