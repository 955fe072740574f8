package com.edu.classroom.channel.channel

/**
 * A switch between the channels: to priority polling when the websocket falls silent, back to the
 * websocket for a retry, and the end of priority polling once the websocket delivers again.
 */
enum class ChannelDispatchEvent {
    SwitchPriorityPoll,
    SwitchWsChannel,
    StopPriorityPoll
}
