/*
 * Pairs a connection state with the id of the channel it happened on; both fields are final, so an
 * event never changes once made.
 */
package com.edu.classroom.wschannel.event;

/** A change of one channel's connection state. */
public class ConnectionStateEvent {
    public final ConnectionState state;
    public final int channelId;

    public ConnectionStateEvent(ConnectionState state, int channelId) {
        this.state = state;
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "ConnectionStateEvent{state=" + state + ", channelId=" + channelId + '}';
    }
}
