/*
 * Gives the whole process one entry point. Every call is forwarded unchanged to one private
 * ChannelManager. Call init first: startChannel and stopChannel throw IllegalStateException until
 * it has run.
 */
package com.edu.classroom.channel

import android.app.Application

object ChannelFacade {
    private val manager: ChannelManager = ChannelManager()

    fun startPriorityChannel() {
        manager.startPriorityChannel()
    }

    fun stopChannel() {
        manager.stopChannel()
    }

    fun init(application: Application) {
        manager.init(application)
    }

    fun unregisterListener(listener: ChannelListener) {
        manager.unregisterListener(listener)
    }

    fun startChannel(channelRequestInfo: ChannelConfig2) {
        manager.startChannel(channelRequestInfo)
    }

    fun registerListener(listener: ChannelListener) {
        manager.registerListener(listener)
    }
}
