package com.edu.classroom.wschannel;

import com.edu.classroom.wschannel.event.ConnectionState;
import com.edu.classroom.wschannel.model.SocketState;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last socket report and the connection state of each channel id, shared by the channel's
 * threads.
 */
public final class SocketStateStore {
    private static final Map<Integer, SocketState> STATES = new ConcurrentHashMap<>();
    private static final Map<Integer, ConnectionState> CONNECTIONS = new ConcurrentHashMap<>();

    private SocketStateStore() {
    }

    public static void putState(SocketState state) {
        STATES.put(state.getChannelId(), state);
    }

    public static SocketState getState(int channelId) {
        return STATES.get(channelId);
    }

    /** A copy of the reports by channel id. */
    public static Map<Integer, SocketState> getStates() {
        return new HashMap<>(STATES);
    }

    public static void setConnectionState(int channelId, ConnectionState state) {
        CONNECTIONS.put(channelId, state);
    }

    public static boolean isConnected(int channelId) {
        return CONNECTIONS.get(channelId) == ConnectionState.CONNECTED;
    }

    /** Forgets the channel's connection state. */
    public static void clearState(int channelId) {
        CONNECTIONS.remove(channelId);
    }

    /** Forgets the channel's last report. */
    public static void remove(int channelId) {
        STATES.remove(channelId);
    }
}
