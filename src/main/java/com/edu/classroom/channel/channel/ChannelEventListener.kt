/*
 * An internal callback through which channel-switch events reach ChannelManager.
 */
package com.edu.classroom.channel.channel

internal interface ChannelEventListener {
    fun onChannelSwitch(dispatchEvent: ChannelDispatchEvent)
}
