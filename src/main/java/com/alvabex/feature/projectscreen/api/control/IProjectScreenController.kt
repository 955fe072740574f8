/*
 * Contract for a screen-casting controller: pick a device from a scan, play the data source on it,
 * control playback and volume, and hear results through registered listeners.
 */
package com.alvabex.feature.projectscreen.api.control

import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.alvabex.feature.projectscreen.api.entity.ProjectScreenSource
import com.alvabex.feature.projectscreen.api.listener.IProjectScreenListener

interface IProjectScreenController {
    /**
     * In the base controller this tag names log lines and keys the command executors.
     */
    val tag: String
    // 当前播放的视频资源
    var dataSource: ProjectScreenSource?

    // 获取设备
    val devices: List<IDevice<*>>

    // 获取当前连接的设备
    val selectedDevice: IDevice<*>?

    // 获取播放状态
    val status: Int

    // 扫描设备
    fun scanDevices()

    // 停止扫描设备
    fun stopScanDevices()

    /**
     * In the base controller this registers the command executors, so call it before commands are
     * executed.
     */
    fun init()

    /**
     * In the base controller this clears devices and listeners and releases the executors for the
     * tag.
     */
    fun release()

    // 注册监听器
    fun addListener(listener: IProjectScreenListener)

    // 解除注册监听器
    fun removeListener(listener: IProjectScreenListener)

    // 投屏
    fun play(device: IDevice<*>? = null,)

    // 退出投屏
    fun exit()

    // 暂停
    fun pause()

    // 恢复播放
    fun resume()

    // 调整播放位置
    fun seekTo(position: Long)

    // 添加音量
    fun addVolume(volume: Int = 5)

    // 减少音量
    fun subVolume(volume: Int = 5)

    // 透传消息
    fun execute(cmd: PSCmd)
}
